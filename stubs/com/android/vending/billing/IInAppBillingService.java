/*
 * Stand-in for Google Play's billing service interface: no store is here, so nothing binds one.
 */
package com.android.vending.billing;

public interface IInAppBillingService extends android.os.IInterface {
}

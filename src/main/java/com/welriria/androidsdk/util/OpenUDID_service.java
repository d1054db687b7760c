/*
 * Bound service whose binder answers every transaction by echoing the request's first int. It then
 * writes the string stored under openudidss in the openudid_prefsss preferences, or null if none
 * is stored. Preferences are read on each call, so replies reflect the current stored value.
 */
package com.welriria.androidsdk.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public class OpenUDID_service extends Service {
    
    @Override
    public IBinder onBind(final Intent intent) {
        return new Binder() {
            @Override
            public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags)
            {
                final SharedPreferences preferences = getSharedPreferences("openudid_prefsss", Context.MODE_PRIVATE);
                reply.writeInt(data.readInt());
                reply.writeString(preferences.getString("openudidss", null));
                return true;
            }
        };
    }
}

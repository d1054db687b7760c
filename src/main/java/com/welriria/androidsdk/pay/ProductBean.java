/*
 * Serializable holder for one product's display and price data: store product id, name,
 * description, price text, gold amount, and the store price in micros with its currency code.
 * Every field is a string with a plain getter and setter and no checks.
 */
package com.welriria.androidsdk.pay;

import java.io.Serializable;

/**
 *         说明:商品信息bean
 */
public class ProductBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Collected into skus by getPrice and matched against a sku in initMicrosAndCode.
	 */
	private String productId;  // item_code
	private String tile;  //商品中文名称
	private String description;  //商品中文介绍
	private String price;  //￥价格值
	private String gold; //商品金额
	/**
	 * PaymentBaseActivity.initMicrosAndCode fills this field and the next with values such as
	 * '1000' and 'KRW'.
	 */
	private String price_amount_micros; //google商品金额[Android平台需要]
	private String price_currency_code; //google币种code[Android平台需要]	

	
	public String getPrice_amount_micros() {
		return price_amount_micros;
	}
	public void setPrice_amount_micros(String price_amount_micros) {
		this.price_amount_micros = price_amount_micros;
	}
	public String getPrice_currency_code() {
		return price_currency_code;
	}
	public void setPrice_currency_code(String price_currency_code) {
		this.price_currency_code = price_currency_code;
	}
	public String getTile() {
		return tile;
	}
	public void setTile(String tile) {
		this.tile = tile;
	}
	public String getGold() {
		return gold;
	}
	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}

}

/*
 * Describes one purchasable VIP option with plain string accessors. Day, BoothCount and Price are
 * text, so callers parse them before any comparison or arithmetic.
 */
package com.rendavik.storeofstreet.domain;

/**
 * One VIP package: days, booth count and price.
 */
public class VipPrice_Bean {
	private String Id, Type, Day, BoothCount, Price;

	public String getId() { return Id; }
	public void setId(String id) { Id = id; }
	public String getType() { return Type; }
	public void setType(String type) { Type = type; }
	public String getDay() { return Day; }
	public void setDay(String day) { Day = day; }
	public String getBoothCount() { return BoothCount; }
	public void setBoothCount(String boothCount) { BoothCount = boothCount; }
	public String getPrice() { return Price; }
	public void setPrice(String price) { Price = price; }
}

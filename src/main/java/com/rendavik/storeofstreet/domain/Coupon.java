/*
 * Holds a coupon's id, picture path, two money amounts and a time as strings, all supplied by the
 * single constructor and changeable through setters; getCouponPic is the only accessor that alters
 * its field.
 */
package com.rendavik.storeofstreet.domain;

/**
 * 优惠券Bean
 */
public class Coupon {

	String couponId;
	String couponPic;
	String couponMoney;
	String couponConditionMoney;
	String couponTime;

	public Coupon(String couponId, String couponPic, String couponMoney,
			String couponConditionMoney, String couponTime) {
		super();
		this.couponId = couponId;
		this.couponPic = couponPic;
		this.couponMoney = couponMoney;
		this.couponConditionMoney = couponConditionMoney;
		this.couponTime = couponTime;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	/**
	 * Drops one leading slash and saves the trimmed value back to couponPic, so "/c/1.png" becomes
	 * "c/1.png" for this call and every later one. couponPic must be non-null here, as indexOf is
	 * called on it directly.
	 */
	public String getCouponPic() {
		if(couponPic.indexOf("/")==0)
		{
			couponPic=couponPic.substring(1);
		}		
		return couponPic;
	}

	public void setCouponPic(String couponPic) {
		this.couponPic = couponPic;
	}

	public String getCouponMoney() {
		return couponMoney;
	}

	public void setCouponMoney(String couponMoney) {
		this.couponMoney = couponMoney;
	}

	public String getCouponConditionMoney() {
		return couponConditionMoney;
	}

	public void setCouponConditionMoney(String couponConditionMoney) {
		this.couponConditionMoney = couponConditionMoney;
	}

	public String getCouponTime() {
		return couponTime;
	}

	public void setCouponTime(String couponTime) {
		this.couponTime = couponTime;
	}

}

/*
 * Cart entry for one store that combines server fields with client-side choices for remark, coupon
 * and delivery. setDistributionType fills default delivery display values. The coupon and delivery
 * amounts feed getxTotal, and getxNum reports how many product entries the store has. Both totals
 * walk ProductsList, so the list has to be set before they are called.
 */
package com.rendavik.storeofstreet.domain;

import com.rendavik.app.tools.StringUtils;

import java.util.List;

public class Bean_CartShopItem extends Bean_Type implements Cloneable {

	private String Id;
	private String UserId;
	private String StoreId;
	private String StoreName;
	private String StoreAddress;
	private String DistributionType;
	private String StoreCoupons;
	private List<Bean_CartItem_sub> ProductsList;

	/**
	 * 购物车店铺商品备注信息
	 */
	private String xMark = "";
	/**
	 * 店铺优惠券名称
	 */
	private String xStoreCoupons = "";

	/**
	 * 店铺优惠金额
	 */
	private float xStoreCouponsValue = 0;

	/**
	 * 配送方式名称
	 */
	private String xDistributionType = "";

	/**
	 * 配送方式id
	 */
	private String xDistributionID = "";

	/**
	 * 配送方式对应的金额
	 */
	private float xDistributionValue = 0;

	/**
	 * 总数量
	 */
	private String xNum;

	/**
	 * 应付金额
	 */
	private String xTotal;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getStoreId() {
		return StoreId;
	}

	public void setStoreId(String storeId) {
		StoreId = storeId;
	}

	public String getStoreName() {
		return StoreName;
	}

	public void setStoreName(String storeName) {
		StoreName = storeName;
	}

	public String getStoreAddress() {
		return StoreAddress;
	}

	public void setStoreAddress(String storeAddress) {
		StoreAddress = storeAddress;
	}

	public String getDistributionType() {
		return DistributionType;
	}

	public void setDistributionType(String distributionType) {
		// Code "2" sets the delivery name to 商家自送 and its id to "0"; any other code only sets the
		// prompt text and leaves xDistributionID as it was. A null argument throws because equals
		// is called on it.
		if (distributionType.equals("2")) {

			xDistributionType = "商家自送";
			xDistributionID = "0";
		} else {
			setxDistributionType("请选择配送方式");

		}

		DistributionType = distributionType;

	}

	public List<Bean_CartItem_sub> getProductsList() {
		return ProductsList;
	}

	public void setProductsList(List<Bean_CartItem_sub> productsList) {
		ProductsList = productsList;
	}

	/**
	 * Delegates to super.clone(); with Object's default clone the copy shares the same
	 * ProductsList.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String getxMark() {
		return xMark;
	}

	public void setxMark(String xMark) {
		this.xMark = xMark;
	}

	public String getxStoreCoupons() {
		return xStoreCoupons;
	}

	public void setxStoreCoupons(String xStoreCoupons) {
		this.xStoreCoupons = xStoreCoupons;
	}

	public String getStoreCoupons() {
		return StoreCoupons;
	}

	public void setStoreCoupons(String storeCoupons) {
		StoreCoupons = storeCoupons;

	}

	public String getxDistributionType() {
		return xDistributionType;
	}

	public void setxDistributionType(String xDistributionType) {
		this.xDistributionType = xDistributionType;
	}

	public String getxTotal() {
		float total = 0;
		// Each item adds parsed quantity times parsed price; the compound assignment narrows the
		// double product back to float.
		for (Bean_CartItem_sub cartItem_sub : ProductsList) {
			total += StringUtils.toInt(cartItem_sub.getQuantity(), 0)
					* StringUtils.toDouble(cartItem_sub.getPrice());
		}
		// Example: items 2 × 10.5 and 1 × 3 give 24; a coupon value of 5 and a delivery value of 2
		// make the result "21.0". The stored xTotal field plays no part.
		total -= xStoreCouponsValue;

		total += xDistributionValue;
		return total + "";

	}

	/**
	 * Same item subtotal as getxTotal but taken before coupon and delivery, and returned as a
	 * float.
	 */
	public float getxTotal1() {
		float total = 0;
		for (Bean_CartItem_sub cartItem_sub : ProductsList) {
			total += StringUtils.toInt(cartItem_sub.getQuantity(), 0)
					* StringUtils.toDouble(cartItem_sub.getPrice());
		}

		return total;

	}

	public void setxTotal(String xTotal) {
		this.xTotal = xTotal;
	}

	public String getxNum() {
		// Counts product entries, not quantities: two items with quantities 3 and 1 give "2"; a
		// null list gives "0".
		return ProductsList == null ? "0" : ProductsList.size() + "";

	}

	private void setxNum(String xNum) {

		this.xNum = xNum;

	}

	public String getxDistributionID() {
		return xDistributionID;
	}

	public void setxDistributionID(String xDistributionID) {
		this.xDistributionID = xDistributionID;
	}

	public float getxStoreCouponsValue() {
		return xStoreCouponsValue;
	}

	public void setxStoreCouponsValue(float xStoreCouponsValue) {
		this.xStoreCouponsValue = xStoreCouponsValue;
	}

	public float getxDistributionValue() {
		return xDistributionValue;
	}

	public void setxDistributionValue(float xDistributionValue) {
		this.xDistributionValue = xDistributionValue;
	}

}

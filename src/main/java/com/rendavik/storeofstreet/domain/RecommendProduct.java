/*
 * Holds a recommended product's summary as strings: id, name, price, instruction, hot degree,
 * picture and the store it belongs to. A no-argument constructor supports setter-based filling,
 * and an eight-argument one sets everything at once. Unlike Product, it is not Parcelable.
 */
package com.rendavik.storeofstreet.domain;

public class RecommendProduct {

	String productId;
	String productName;
	String productPrice;
	String productInstruction;
	String productHotDegree;
	String productPicUrl;
	String productStoreName;
	String productStoreId;
	
	public RecommendProduct() {
		super();
	}
	/**
	 * All eight parameters are Strings in the order id, name, price, instruction, hot degree,
	 * picture, store name, store id. They are matched only by position, so a swap compiles
	 * silently.
	 */
	public RecommendProduct(String productId, String productName,
			String productPrice, String productInstruction,
			String productHotDegree, String productPicUrl,
			String productStoreName, String productStoreId) {
		super();
		this.productId = productId;
		this.productName = productName;
		this.productPrice = productPrice;
		this.productInstruction = productInstruction;
		this.productHotDegree = productHotDegree;
		this.productPicUrl = productPicUrl;
		this.productStoreName = productStoreName;
		this.productStoreId = productStoreId;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductPrice() {
		return productPrice;
	}
	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}
	public String getProductInstruction() {
		return productInstruction;
	}
	public void setProductInstruction(String productInstruction) {
		this.productInstruction = productInstruction;
	}
	public String getProductHotDegree() {
		return productHotDegree;
	}
	public void setProductHotDegree(String productHotDegree) {
		this.productHotDegree = productHotDegree;
	}
	/**
	 * No leading characters are stripped here, unlike Product's picture getter, so callers get
	 * exactly what was stored.
	 */
	public String getProductPicUrl() {
		return productPicUrl;
	}
	public void setProductPicUrl(String productPicUrl) {
		this.productPicUrl = productPicUrl;
	}
	public String getProductStoreName() {
		return productStoreName;
	}
	public void setProductStoreName(String productStoreName) {
		this.productStoreName = productStoreName;
	}
	public String getProductStoreId() {
		return productStoreId;
	}
	public void setProductStoreId(String productStoreId) {
		this.productStoreId = productStoreId;
	}
	/**
	 * Prints all eight fields in declaration order, with unset fields shown as "null".
	 */
	@Override
	public String toString() {
		return "RecommendProduct [productId=" + productId + ", productName="
				+ productName + ", productPrice=" + productPrice
				+ ", productInstruction=" + productInstruction
				+ ", productHotDegree=" + productHotDegree + ", productPicUrl="
				+ productPicUrl + ", productStoreName=" + productStoreName
				+ ", productStoreId=" + productStoreId + "]";
	}
	
	
}

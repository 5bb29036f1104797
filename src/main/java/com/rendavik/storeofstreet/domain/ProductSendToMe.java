/*
 * Holds one product line as strings: picture, id, name, instruction, price, number and a selection
 * flag. All of them are set together through the only constructor. Setters allow fields such as
 * the selection flag to change later, and toString prints every field for logging.
 */
package com.rendavik.storeofstreet.domain;

public class ProductSendToMe {

	String productPicUrl;
	String productId;
	String productName;
	String productInstruction;
	String productPrice;
	/**
	 * productPrice and productNumber are text, so a total needs parsing by the caller; for
	 * example, "9.90" and "2" give 19.80 only after conversion.
	 */
	String productNumber;
	String productIsSelected;
	
	
	/**
	 * The picture comes first and the id second, and every parameter is a String, so a call with
	 * swapped arguments still compiles.
	 */
	public ProductSendToMe(String productPicUrl, String productId,
			String productName, String productInstruction,
			String productPrice, String productNumber, String productIsSelected) {
		super();
		this.productPicUrl = productPicUrl;
		this.productId = productId;
		this.productName = productName;
		this.productInstruction = productInstruction;
		this.productPrice = productPrice;
		this.productNumber = productNumber;
		this.productIsSelected = productIsSelected;
	}
	
	public String getProductPicUrl() {
		return productPicUrl;
	}
	public void setProductPicUrl(String productPicUrl) {
		this.productPicUrl = productPicUrl;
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
	public String getProductInstruction() {
		return productInstruction;
	}
	public void setProductInstruction(String productInstruction) {
		this.productInstruction = productInstruction;
	}
	public String getProductPrice() {
		return productPrice;
	}
	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}
	public String getProductNumber() {
		return productNumber;
	}
	public void setProductNumber(String productNumber) {
		this.productNumber = productNumber;
	}
	public String getProductIsSelected() {
		return productIsSelected;
	}
	public void setProductIsSelected(String productIsSelected) {
		this.productIsSelected = productIsSelected;
	}
	@Override
	public String toString() {
		return "ProductSendToMe [productPicUrl=" + productPicUrl
				+ ", productId=" + productId + ", productName=" + productName
				+ ", productInstruction=" + productInstruction
				+ ", productPrice=" + productPrice + ", productNumber="
				+ productNumber + ", productIsSelected=" + productIsSelected
				+ "]";
	}
	
	
}

/*
 * Wraps one Product under a history id, together with a selection flag held as a string rather
 * than a boolean.
 */
package com.rendavik.storeofstreet.domain;

public class MyHistory {

	String myHistoryId;
	Product myHistoryProduct;
	/**
	 * The flag is compared as text by callers, and it stays null when the no-argument constructor
	 * is used until the setter runs.
	 */
	String isSelected;
	
	public MyHistory() {
		super();
	}
	public MyHistory(String myHistoryId,
			Product myHistoryProduct,String isSelected) {
		super();
		this.myHistoryId = myHistoryId;
		this.myHistoryProduct = myHistoryProduct;
		this.isSelected = isSelected;
	}
	public String getMyHistoryId() {
		return myHistoryId;
	}
	public void setMyHistoryId(String myHistoryId) {
		this.myHistoryId = myHistoryId;
	}
	public Product getMyHistoryProduct() {
		return myHistoryProduct;
	}
	public void setMyHistoryProduct(Product myHistoryProduct) {
		this.myHistoryProduct = myHistoryProduct;
	}
	public String getIsSelected() {
		return isSelected;
	}
	public void setIsSelected(String isSelected) {
		this.isSelected = isSelected;
	}
	
	
}

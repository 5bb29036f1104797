/*
 * Pairs a Product with a time string and a confirmation flag string under an id.
 */
package com.rendavik.storeofstreet.domain;

public class MyDate {

	String myDateId;
	String myDateTime;
	String myDateIsSure;
	/**
	 * Shared reference rather than a copy: the constructor and the setter store the object they
	 * are given, so later changes to it show here too.
	 */
	Product myDateProduct;
	
	public MyDate() {
		super();
	}
	
	public MyDate(String myDateId, String myDateTime, String myDateIsSure,
			Product myDateProduct) {
		super();
		this.myDateId = myDateId;
		this.myDateTime = myDateTime;
		this.myDateIsSure = myDateIsSure;
		this.myDateProduct = myDateProduct;
	}
	public String getMyDateId() {
		return myDateId;
	}
	public void setMyDateId(String myDateId) {
		this.myDateId = myDateId;
	}
	public String getMyDateTime() {
		return myDateTime;
	}
	public void setMyDateTime(String myDateTime) {
		this.myDateTime = myDateTime;
	}
	public String getMyDateIsSure() {
		return myDateIsSure;
	}
	public void setMyDateIsSure(String myDateIsSure) {
		this.myDateIsSure = myDateIsSure;
	}
	public Product getMyDateProduct() {
		return myDateProduct;
	}
	public void setMyDateProduct(Product myDateProduct) {
		this.myDateProduct = myDateProduct;
	}
	
	
	
}

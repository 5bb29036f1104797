/*
 * Groups an id, a phone number, a time and a Product into one record; the no-argument constructor
 * leaves all four null, and the other constructor sets them together.
 */
package com.rendavik.storeofstreet.domain;

/**
 * 我的约定
 */
public class DateOfStore {

	String dateOfStoreId;
	String dateOfStoreTel;
	/**
	 * The time is free text; no format is parsed or checked.
	 */
	String dateOfStoreTime;
	/**
	 * Held by reference, not copied, so changes made through getDateOfStoreProduct reach the same
	 * Product object the caller passed in.
	 */
	Product dateOfStoreProduct;

	public DateOfStore() {
		super();
	}

	public DateOfStore(String dateOfStoreId, String dateOfStoreTel,
			String dateOfStoreTime, Product dateOfStoreProduct) {
		super();
		this.dateOfStoreId = dateOfStoreId;
		this.dateOfStoreTel = dateOfStoreTel;
		this.dateOfStoreTime = dateOfStoreTime;
		this.dateOfStoreProduct = dateOfStoreProduct;
	}

	public String getDateOfStoreId() {
		return dateOfStoreId;
	}

	public void setDateOfStoreId(String dateOfStoreId) {
		this.dateOfStoreId = dateOfStoreId;
	}

	public String getDateOfStoreTel() {
		return dateOfStoreTel;
	}

	public void setDateOfStoreTel(String dateOfStoreTel) {
		this.dateOfStoreTel = dateOfStoreTel;
	}

	public String getDateOfStoreTime() {
		return dateOfStoreTime;
	}

	public void setDateOfStoreTime(String dateOfStoreTime) {
		this.dateOfStoreTime = dateOfStoreTime;
	}

	public Product getDateOfStoreProduct() {
		return dateOfStoreProduct;
	}

	public void setDateOfStoreProduct(Product dateOfStoreProduct) {
		this.dateOfStoreProduct = dateOfStoreProduct;
	}

}

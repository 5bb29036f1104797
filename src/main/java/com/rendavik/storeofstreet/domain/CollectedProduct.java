/*
 * Pairs an id with a Product held by reference; the no-argument constructor leaves both null until
 * the setters fill them, and changes made to that Product elsewhere show through getProduct.
 */
package com.rendavik.storeofstreet.domain;

/**
 * 收藏的产品
 */
public class CollectedProduct {

	String collectedProductId;
	Product product;

	public CollectedProduct(){
		
	}
	
	public CollectedProduct(String collectedProductId, Product product) {
		super();
		this.collectedProductId = collectedProductId;
		this.product = product;
	}

	public String getCollectedProductId() {
		return collectedProductId;
	}

	public void setCollectedProductId(String collectedProductId) {
		this.collectedProductId = collectedProductId;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

}

/*
 * Links one image URL to a product id with a default flag. Fields are public with matching
 * accessors, and Serializable allows standard Java serialization.
 */
package com.rendavik.storeofstreet.domain;

import java.io.Serializable;

public class ProductImg_Bean implements Serializable {
	public String Id;
	public String ProductID;
	public String ImgUrl;
	/**
	 * IsDefault is a string, not a boolean, so its meaning rests on the text the caller stores.
	 */
	public String IsDefault;
	
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getProductID() {
		return ProductID;
	}
	public void setProductID(String productID) {
		ProductID = productID;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public String getIsDefault() {
		return IsDefault;
	}
	public void setIsDefault(String isDefault) {
		IsDefault = isDefault;
	}
	
	
}

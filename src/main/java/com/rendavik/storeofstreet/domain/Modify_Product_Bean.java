/*
 * Describes a product being edited, with booth and store references, prices, stock and display
 * fields, all as strings. The fields are public and also have getters and setters, so code may use
 * either route. Implementing Serializable lets the whole bean be written with standard Java
 * serialization.
 */
package com.rendavik.storeofstreet.domain;

import java.io.Serializable;

public class Modify_Product_Bean implements Serializable {
	public String Id;
	public String Booth_Id;
	public String Name;
	public String ImageUrl;
	public String VisitCount;
	public String Title;
	public String SubTitle;
	public String KeyWords;
	/**
	 * Cost and Price are kept as text, so any comparison or sum needs parsing by the caller.
	 */
	public String Cost;
	public String Price;
	public String Top;
	public String delivery;
	public String bespoke;
	public String StoreID;
	public String Logo;
	/**
	 * Name1 is independent of Name; setting one never changes the other.
	 */
	public String Name1;
	/**
	 * StockNum has no getter or setter and is reached only through the public field.
	 */
	public String StockNum;
	
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getBooth_Id() {
		return Booth_Id;
	}
	public void setBooth_Id(String booth_Id) {
		Booth_Id = booth_Id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public String getVisitCount() {
		return VisitCount;
	}
	public void setVisitCount(String visitCount) {
		VisitCount = visitCount;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getSubTitle() {
		return SubTitle;
	}
	public void setSubTitle(String subTitle) {
		SubTitle = subTitle;
	}
	public String getKeyWords() {
		return KeyWords;
	}
	public void setKeyWords(String keyWords) {
		KeyWords = keyWords;
	}
	public String getCost() {
		return Cost;
	}
	public void setCost(String cost) {
		Cost = cost;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getTop() {
		return Top;
	}
	public void setTop(String top) {
		Top = top;
	}
	public String getDelivery() {
		return delivery;
	}
	public void setDelivery(String delivery) {
		this.delivery = delivery;
	}
	public String getBespoke() {
		return bespoke;
	}
	public void setBespoke(String bespoke) {
		this.bespoke = bespoke;
	}
	public String getStoreID() {
		return StoreID;
	}
	public void setStoreID(String storeID) {
		StoreID = storeID;
	}
	public String getLogo() {
		return Logo;
	}
	public void setLogo(String logo) {
		Logo = logo;
	}
	public String getName1() {
		return Name1;
	}
	public void setName1(String name1) {
		Name1 = name1;
	}
	
	
}

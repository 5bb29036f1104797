/*
 * Holds one favourites-list row as plain strings, with a getter and setter per field. Nothing is
 * validated, parsed or defaulted, so every field stays null until set. The same shape serves
 * favourite products and favourite stores, so a reader must know which list a row came from before
 * using ProductId or Price.
 */
package com.rendavik.storeofstreet.domain;

/**
 * A favourite product (User17MyFavouriteProduct) or a favourite store (User18MyFavouriteStore: ImageUrl = logo, Title = store name, ProductId = store id).
 */
public class MyFavouriteProduct_Bean {
	private String Id, UserId, ProductId, Title, ImageUrl, Price, CreatedTime, Scope, AvgScore;

	public String getId() { return Id; }
	public void setId(String id) { Id = id; }
	public String getUserId() { return UserId; }
	public void setUserId(String userId) { UserId = userId; }
	public String getProductId() { return ProductId; }
	public void setProductId(String productId) { ProductId = productId; }
	public String getTitle() { return Title; }
	public void setTitle(String title) { Title = title; }
	public String getImageUrl() { return ImageUrl; }
	public void setImageUrl(String imageUrl) { ImageUrl = imageUrl; }
	public String getPrice() { return Price; }
	public void setPrice(String price) { Price = price; }
	public String getCreatedTime() { return CreatedTime; }
	public void setCreatedTime(String createdTime) { CreatedTime = createdTime; }
	public String getScope() { return Scope; }
	public void setScope(String scope) { Scope = scope; }
	public String getAvgScore() { return AvgScore; }
	public void setAvgScore(String avgScore) { AvgScore = avgScore; }
}

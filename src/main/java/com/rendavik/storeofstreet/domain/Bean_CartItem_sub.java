package com.rendavik.storeofstreet.domain;

/**
 * One product of a store's cart entry (Bean_CartShopItem.ProductsList); names as the server's row keys.
 */
public class Bean_CartItem_sub extends Bean_Type {
	private String CartProductId, ProductId, ProductName, Formats, Price, Quantity, ProductImageUrl;

	public String getCartProductId() { return CartProductId; }
	public void setCartProductId(String cartProductId) { CartProductId = cartProductId; }
	public String getProductId() { return ProductId; }
	public void setProductId(String productId) { ProductId = productId; }
	public String getProductName() { return ProductName; }
	public void setProductName(String productName) { ProductName = productName; }
	public String getFormats() { return Formats; }
	public void setFormats(String formats) { Formats = formats; }
	public String getPrice() { return Price; }
	public void setPrice(String price) { Price = price; }
	public String getQuantity() { return Quantity; }
	public void setQuantity(String quantity) { Quantity = quantity; }
	public String getProductImageUrl() { return ProductImageUrl; }
	public void setProductImageUrl(String productImageUrl) { ProductImageUrl = productImageUrl; }
}

/*
 * Flattens an appointment into one object: the inherited order fields plus the single product
 * line's fields declared here, in place of a Child_Beans list. It inherits Serializable, and all
 * the added fields are Strings, so it serializes like its parent.
 */
package com.rendavik.storeofstreet.domain;

/**
 * A customer's appointment for a store product (Store12GetStoreSubscribe row): an order row with
 * its one product line.
 */
public class StoreSubscribe_Bean extends OrderList_Bean {
	/**
	 * These fields are new, not overrides: the parent's fields are private and its accessors use
	 * other names, so setting ProductId or Price here never touches the order's own fields.
	 */
	private String Order_Id, OrderProductId, ProductId, ProductName, ProductImageUrl, Price, Cost, Quantity, Memo;

	public String getOrder_Id() { return Order_Id; }
	public void setOrder_Id(String order_Id) { Order_Id = order_Id; }
	public String getOrderProductId() { return OrderProductId; }
	public void setOrderProductId(String orderProductId) { OrderProductId = orderProductId; }
	public String getProductId() { return ProductId; }
	public void setProductId(String productId) { ProductId = productId; }
	public String getProductName() { return ProductName; }
	public void setProductName(String productName) { ProductName = productName; }
	public String getProductImageUrl() { return ProductImageUrl; }
	public void setProductImageUrl(String productImageUrl) { ProductImageUrl = productImageUrl; }
	public String getPrice() { return Price; }
	public void setPrice(String price) { Price = price; }
	public String getCost() { return Cost; }
	public void setCost(String cost) { Cost = cost; }
	public String getQuantity() { return Quantity; }
	public void setQuantity(String quantity) { Quantity = quantity; }
	public String getMemo() { return Memo; }
	public void setMemo(String memo) { Memo = memo; }
}

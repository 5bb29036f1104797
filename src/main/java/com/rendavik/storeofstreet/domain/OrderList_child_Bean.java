/*
 * Describes one product line of an order as strings with plain accessors. It must stay
 * Serializable: OrderList_Bean holds these in its ArrayList, and serializing an order fails with
 * NotSerializableException if any element is not serializable.
 */
package com.rendavik.storeofstreet.domain;

import java.io.Serializable;

/**
 * One product line of a legacy order (Products row of Store13OrderList / User24MyOrderList).
 */
public class OrderList_child_Bean implements Serializable {
	/**
	 * Price, Cost and Quantity are unparsed strings, so any total built from them is computed by
	 * the caller, not here.
	 */
	private String Cost, Id, Order_Id, Price, ProductId, ProductImageUrl, ProductName, Quantity;

	public String getCost() { return Cost; }
	public void setCost(String cost) { Cost = cost; }
	public String getId() { return Id; }
	public void setId(String id) { Id = id; }
	public String getOrder_Id() { return Order_Id; }
	public void setOrder_Id(String order_Id) { Order_Id = order_Id; }
	public String getPrice() { return Price; }
	public void setPrice(String price) { Price = price; }
	public String getProductId() { return ProductId; }
	public void setProductId(String productId) { ProductId = productId; }
	public String getProductImageUrl() { return ProductImageUrl; }
	public void setProductImageUrl(String productImageUrl) { ProductImageUrl = productImageUrl; }
	public String getProductName() { return ProductName; }
	public void setProductName(String productName) { ProductName = productName; }
	public String getQuantity() { return Quantity; }
	public void setQuantity(String quantity) { Quantity = quantity; }
}

package com.rendavik.storeofstreet.domain;

/**
 * A customer's appointment for a store product (Store12GetStoreSubscribe row).
 */
public class StoreSubscribe_Bean {
	private String Id, Order_Id, OrderNo, OrderProductId, UserId, StoreId, StoreName, StorePhone, StoreAddress, ProductId, ProductName, ProductImageUrl, Price, Cost, Quantity, Amount, RealPay, Contact, Phone, Address, Area, Memo, Device, StartTime, EndTime, Status, DeleteForB, DeleteForC;

	public String getId() { return Id; }
	public void setId(String id) { Id = id; }
	public String getOrder_Id() { return Order_Id; }
	public void setOrder_Id(String order_Id) { Order_Id = order_Id; }
	public String getOrderNo() { return OrderNo; }
	public void setOrderNo(String orderNo) { OrderNo = orderNo; }
	public String getOrderProductId() { return OrderProductId; }
	public void setOrderProductId(String orderProductId) { OrderProductId = orderProductId; }
	public String getUserId() { return UserId; }
	public void setUserId(String userId) { UserId = userId; }
	public String getStoreId() { return StoreId; }
	public void setStoreId(String storeId) { StoreId = storeId; }
	public String getStoreName() { return StoreName; }
	public void setStoreName(String storeName) { StoreName = storeName; }
	public String getStorePhone() { return StorePhone; }
	public void setStorePhone(String storePhone) { StorePhone = storePhone; }
	public String getStoreAddress() { return StoreAddress; }
	public void setStoreAddress(String storeAddress) { StoreAddress = storeAddress; }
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
	public String getAmount() { return Amount; }
	public void setAmount(String amount) { Amount = amount; }
	public String getRealPay() { return RealPay; }
	public void setRealPay(String realPay) { RealPay = realPay; }
	public String getContact() { return Contact; }
	public void setContact(String contact) { Contact = contact; }
	public String getPhone() { return Phone; }
	public void setPhone(String phone) { Phone = phone; }
	public String getAddress() { return Address; }
	public void setAddress(String address) { Address = address; }
	public String getArea() { return Area; }
	public void setArea(String area) { Area = area; }
	public String getMemo() { return Memo; }
	public void setMemo(String memo) { Memo = memo; }
	public String getDevice() { return Device; }
	public void setDevice(String device) { Device = device; }
	public String getStartTime() { return StartTime; }
	public void setStartTime(String startTime) { StartTime = startTime; }
	public String getEndTime() { return EndTime; }
	public void setEndTime(String endTime) { EndTime = endTime; }
	public String getStatus() { return Status; }
	public void setStatus(String status) { Status = status; }
	public String getDeleteForB() { return DeleteForB; }
	public void setDeleteForB(String deleteForB) { DeleteForB = deleteForB; }
	public String getDeleteForC() { return DeleteForC; }
	public void setDeleteForC(String deleteForC) { DeleteForC = deleteForC; }
}

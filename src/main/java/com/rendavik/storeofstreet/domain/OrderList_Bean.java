/*
 * Models one order as strings plus a list of its product lines, with plain accessors and no
 * derived values. It is Serializable, and its fields are Strings, an ArrayList and the
 * Serializable OrderList_child_Bean, so a whole order with its lines can be written as one object
 * graph, for example into an Intent extra or a Bundle. StoreSubscribe_Bean extends it.
 */
package com.rendavik.storeofstreet.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A legacy order with its product lines (Store13OrderList / User24MyOrderList row).
 */
public class OrderList_Bean implements Serializable {
	/**
	 * Null until setChild_Beans is called, so code that loops over the lines must handle a missing
	 * list.
	 */
	private ArrayList<OrderList_child_Bean> Child_Beans;
	/**
	 * Money and time values (Amount, RealPay, StartTime, EndTime) and Status are raw strings, so
	 * any arithmetic, comparison or status check needs parsing by the caller.
	 */
	private String Id, OrderNo, UserId, StoreId, StoreName, StorePhone, StoreAddress, Contact, Phone, Address, Area, Amount, RealPay, Device, StartTime, EndTime, Status, DeleteForB, DeleteForC;

	public String getId() { return Id; }
	public void setId(String id) { Id = id; }
	public String getOrderNo() { return OrderNo; }
	public void setOrderNo(String orderNo) { OrderNo = orderNo; }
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
	public String getContact() { return Contact; }
	public void setContact(String contact) { Contact = contact; }
	public String getPhone() { return Phone; }
	public void setPhone(String phone) { Phone = phone; }
	public String getAddress() { return Address; }
	public void setAddress(String address) { Address = address; }
	public String getArea() { return Area; }
	public void setArea(String area) { Area = area; }
	public String getAmount() { return Amount; }
	public void setAmount(String amount) { Amount = amount; }
	public String getRealPay() { return RealPay; }
	public void setRealPay(String realPay) { RealPay = realPay; }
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
	/**
	 * Returns the stored list itself, so adding or removing lines through it changes this order.
	 */
	public ArrayList<OrderList_child_Bean> getChild_Beans() { return Child_Beans; }
	/**
	 * Keeps the caller's list by reference rather than copying it.
	 */
	public void setChild_Beans(ArrayList<OrderList_child_Bean> child_Beans) { Child_Beans = child_Beans; }
}

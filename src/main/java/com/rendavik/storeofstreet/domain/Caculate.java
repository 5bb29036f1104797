/*
 * Carries one order record as String fields, each with a getter and setter and no further logic.
 * Amounts, counts, times and the state flag are all text, so parsing, validation and arithmetic
 * happen wherever the values are produced or read. Nothing here checks that the values agree with
 * one another.
 */
package com.rendavik.storeofstreet.domain;

public class Caculate {

	private String Id;
	private String StoreId;
	private String UserId;
	private String UserAddress;
	private String PayNum;
	private String OneProductId ;
	/**
	 * PersonalTimes1 and PersonalTimes2 are set and read separately; no code here relates either
	 * one to the other or to BuyNumbers.
	 */
	private String PersonalTimes1;
	private String PersonalTimes2;
	/**
	 * AmountPay and AmountBack are unparsed strings, and no check here keeps AmountBack within
	 * AmountPay.
	 */
	private String AmountPay;
	private String AmountBack;
	private String BuyNumbers;
	private String HasShared;
	private String State;
	private String AddTime;
	private String PayTime;
	private String Remark;
	//微信统一下单部分
	///微信下单时js所需的时间参数
	private String PayMillisecond;
	///微信下单时js所需的时间参数
	private String PayTimeParameter;

	private String NickName;
	
	private String Phone;

	public void setId(String Id) {
		this.Id = Id;
	}
	
	public String getId( ) {
		return Id ;
	}
	   
	public void setStoreId(String StoreId) {
		this.StoreId = StoreId;
	}
	
	public String getStoreId( ) {
		return StoreId ;
	}
	
	public void setUserId(String UserId) {
		this.UserId = UserId;
	}
	
	public String getUserId( ) {
		return UserId ;
	}
	public void setUserAddress(String UserAddress) {
		this.UserAddress = UserAddress;
	}
	
	public String getUserAddress( ) {
		return  UserAddress;
	}
	public void setPayNum(String PayNum) {
		this.PayNum = PayNum;
	}
	
	public String getPayNum( ) {
		return PayNum ;
	}
	
	public void setOneProductId (String OneProductId) {
		this.OneProductId = OneProductId;
	}
	
	public String getOneProductId( ) {
		return OneProductId ;
	}
	

	public void setPersonalTimes1(String PersonalTimes1) {
		this.PersonalTimes1 = PersonalTimes1;
	}


	public String getPersonalTimes1( ) {
		return PersonalTimes1 ;
	}
	

	public void setPersonalTimes2(String PersonalTimes2) {
		this.PersonalTimes2 = PersonalTimes2;
	}

	public String getPersonalTimes2( ) {
		return PersonalTimes2 ;
	}
	
	public void setAmountPay (String AmountPay) {
		this.AmountPay = AmountPay;
	}
	
	public String getAmountPay( ) {
		return AmountPay;
	}
	
	public void setAmountBack(String AmountBack) {
		this.AmountBack = AmountBack;
	}
	
	public String getAmountBack( ) {
		return AmountBack;
	}
	public void setBuyNumbers(String BuyNumbers) {
		this.BuyNumbers = BuyNumbers;
	}
	public String getBuyNumbers( ) {
		return BuyNumbers;
	}
	public void setHasShared(String HasShared) {
		this.HasShared = HasShared;
	}
	public String getHasShared( ) {
		return HasShared;
	}	
	public void setState(String State) {
		this.State = State;
	}
	public String getState( ) {
		return State;
	}
	public void setAddTime (String AddTime) {
		this.AddTime = AddTime;
	}
	public String getAddTime( ) {
		return AddTime;
	}
	
	public void setPayTime(String PayTime) {
		this.PayTime = PayTime;
	}
	public String getPayTime( ) {
		return PayTime;
	}
	
	public void setRemark(String Remark) {
		this.Remark = Remark;
	}
	public String getRemark( ) {
		return Remark;
	}
	
	/**
	 * Set independently of PayTimeParameter and PayTime; nothing here derives one from another, so
	 * a caller that needs them consistent must set each one itself.
	 */
	public void setPayMillisecond(String PayMillisecond) {
		this.PayMillisecond = PayMillisecond;
	}
	public String getPayMillisecond( ) {
		return PayMillisecond ;
	}
		
	public void setPayTimeParameter(String PayTimeParameter) {
		this.PayTimeParameter = PayTimeParameter;
	}
	public String getPayTimeParameter( ) {
		return PayTimeParameter;
	}
	/**
	 * The NickName and Phone setters assign without this. They rely on the parameters nickName and
	 * phone differing in case from the fields, and a parameter spelled exactly like its field
	 * would make the assignment hit itself.
	 */
	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}

}

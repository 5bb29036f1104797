/*
 * Holds one record of many String fields, each read and written through a getter and setter, and
 * extends Bean_Type without using or overriding anything from it. Counts, flags and times such as
 * RemainTimes, IsOpen, OpenTime and BuyNumbers are all text, so parsing and comparison are left to
 * the caller, and string checks need equals rather than ==. getImageUrl is the one accessor that
 * changes data: it trims a leading slash and writes the result back. useraddress alone starts as
 * an empty string, and every other field starts null.
 */
package com.rendavik.storeofstreet.domain;

public class Bean_indiana extends Bean_Type{

	private String ID;
	private String StoreId;
	private String ImageUrl;
	private String Title;
	private String Period;
	//已参加人数
	private String personaltimes;
	private String RemainTimes;
	private String IsOpen;
	private String OpenTime;
	private String Name;
	private String UserId;//中奖用户id
	
	private String WinningNum;//中奖号码
	private String UserTimes;
	private String ContentInfo;
	
	private String RecordID;
	private String paynum;
	private String CountTimes;

	private String username;
	private String userphone;
	/**
	 * Starts as an empty string, so getUseraddress returns "" rather than null when no address was
	 * ever set; an explicit setUseraddress(null) still makes it null.
	 */
	private String useraddress ="";

	//参与记录状态	0 未支付状态，支付成功后为1
	private String state;
	//购买数量
	private String BuyNumbers;
	
	private String HasShared;
	
	private String ProductId;//商品一元购id
	
	private String NickName;
	
	private String Phone;
	
	private String LogoUrl;
	
	private String remark;//获奖信息
	
	public void setID(String ID) {
		this.ID = ID;
	}
	public String getID( ) {
		return ID ;
	}
	
	public void setStoreId(String StoreId) {                                                   
		this.StoreId = StoreId;
	}
	public String getStoreId( ) {
		return StoreId ;
	}
	

	public void setImageUrl(String ImageUrl) {
		this.ImageUrl = ImageUrl;
	}

	/**
	 * Strips at most one leading slash per call and stores the result back in ImageUrl, so the
	 * change lasts. "/img/a.png" becomes "img/a.png" on the first call and is returned unchanged
	 * afterwards, while "//a.png" needs two calls to lose both slashes. ImageUrl must hold a
	 * non-null value before this is called, since indexOf is invoked on it directly.
	 */
	public String getImageUrl( ) {
		// indexOf returns 0 only when the first character is a slash; an empty string gives -1 and
		// a slash further in gives a larger index, and both are left alone.
		if(ImageUrl.indexOf("/")==0)
		{
			ImageUrl = ImageUrl.substring(1);
		}
		return ImageUrl;
	}
	
	public void setTitle(String Title) {
		this.Title = Title;
	}
	public String getTitle( ) {
		return Title ;
	}
	
	public void setPeriod(String Period) {
		this.Period = Period;
	}
	public String getPeriod( ) {
		return Period;
	}
	
	public void setPersonaltimes(String personaltimes) {
		this.personaltimes = personaltimes;
	}
	public String getPersonaltimes( ) {
		return personaltimes ;
	}

	public void setRemainTimes(String RemainTimes) {
		this.RemainTimes = RemainTimes;
	}
	public String getRemainTimes( ) {
		return RemainTimes ;
	}
	
	public void setIsOpen(String IsOpen) {
		this.IsOpen = IsOpen;
	}
	public String getIsOpen( ) {
		return IsOpen ;
	}

	public void setOpenTime(String OpenTime) {
		this.OpenTime = OpenTime;
	}
	public String getOpenTime( ) {
		return OpenTime ;
	}

	public void setWinningNum(String WinningNum) {
		this.WinningNum = WinningNum;
	}
	public String getWinningNum( ) {
		return WinningNum ;
	}

	public void setUserTimes(String UserTimes) {
		this.UserTimes = UserTimes;
	}
	public String getUserTimes( ) {
		return UserTimes ;
	}
	
	public void setUserId(String UserId) {
		this.UserId = UserId;
	}
	public String getUserId( ) {
		return UserId ;
	}
	
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUsername( ) {
		return username ;
	}

	public void setUserphone(String userphone) {
		this.userphone = userphone;
	}
	public String getUserphone( ) {
		return  userphone;
		}

	public void setUseraddress(String useraddress) {
		this.useraddress = useraddress;
	}
	public String getUseraddress( ) {
		return useraddress ;
	}
	
	
	
	public void setContentInfo(String ContentInfo) {
		this.ContentInfo = ContentInfo;
	}
	public String getContentInfo( ) {
		return ContentInfo ;
	}
	
	
	public void setName(String Name) {
		this.Name = Name;
	}
	public String getName( ) {
		return Name ;
	}


	public void setRecordID(String RecordID) {
		this.RecordID = RecordID;
	}
	public String getRecordID( ) {
		return RecordID ;
	}	

	public void setPaynum(String paynum) {
		this.paynum = paynum;
	}
	public String getPaynum( ) {
		return paynum ;
	}	

	public void setCountTimes(String CountTimes) {
		this.CountTimes = CountTimes;
	}
	public String getCountTimes( ) {
		return CountTimes ;
	}	
	
	
	public void setState(String state) {
		this.state = state;
	}
	
	public String getState( ) {
		return state;
	}
	
	public void setBuyNumbers(String BuyNumbers) {
		this.BuyNumbers = BuyNumbers;
	}
	
	public String getBuyNumbers( ) {
		return  BuyNumbers;
	}
	
	
	public void setHasShared(String HasShared) {
		this.HasShared = HasShared;
	}
	
	public String getHasShared( ) {
		return  HasShared;
	}
	/**
	 * These later setters assign without this., which works only because each parameter differs in
	 * case from its field (productId vs ProductId); renaming a parameter to match its field
	 * exactly would turn the line into a self-assignment.
	 */
	public String getProductId() {
		return ProductId;
	}
	public void setProductId(String productId) {
		ProductId = productId;
	}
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
	public String getLogoUrl() {
		return LogoUrl;
	}
	public void setLogoUrl(String logoUrl) {
		LogoUrl = logoUrl;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}


}

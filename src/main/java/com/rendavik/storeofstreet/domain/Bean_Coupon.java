/*
 * Coupon record as received from the server. It holds the receivable entry id, the owning user and
 * store, use state, order and times, plus the coupon's title, image, face amount, minimum spend
 * and validity window. Every value, including amounts and the used flag, is kept as a String. Each
 * accessor only reads or writes its field with no parsing or checks, so callers compare HasUsed
 * against "0" or "1" and convert amounts themselves.
 */
package com.rendavik.storeofstreet.domain;

public class Bean_Coupon {
    private String Id;   // ：优惠券id,用于领取
    private String UserId;//：用户id
    private String CouponId;//：优惠券Id，用于标识优惠券
    private String HasUsed;// ：是否使用(0、未使用；1、已使用)
    private String OrderNum;//：使用订单号
    private String UseTime;//：使用时间
    private String ReceiveTime;//：领取时间
    private String StoreId;//：店铺id
    private String Title;//：优惠券名称
    private String ImageUrl;// ：优惠券图片
    private String Amount;//：优惠券金额
    private String LimitAmount;//：使用最低消费限制
    private String StartTime;//：：优惠券开始使用时间
    private String EndTime;//：：优惠券结束时间
    private String AddTime;//：：优惠券领取时间
    /**
     * Kept as text like the other fields; no accessor here turns it into a number.
     */
    private String count;

    public void setId(String Id){
        this.Id = Id;
    }
    public String getId(){
        return this.Id;
    }
    public void setUserId(String UserId){
        this.UserId = UserId;
    }
    public String getUserId(){
        return this.UserId;
    }
    public void setCouponId(String CouponId){
        this.CouponId = CouponId;
    }
    public String getCouponId(){
        return this.CouponId;
    }
    /**
     * Any string is accepted; only "0" and "1" carry the meanings noted on the field.
     */
    public void setHasUsed(String HasUsed){
        this.HasUsed = HasUsed;
    }
    public String getHasUsed(){
        return this.HasUsed;
    }
    public void setOrderNum(String OrderNum){
        this.OrderNum = OrderNum;
    }
    public String getOrderNum(){
        return this.OrderNum;
    }
    public void setUseTime(String UseTime){
        this.UseTime = UseTime;
    }
    public String getUseTime(){
        return this.UseTime;
    }
    public void setReceiveTime(String ReceiveTime){
        this.ReceiveTime = ReceiveTime;
    }
    public String getReceiveTime(){
        return this.ReceiveTime;
    }
    public void setStoreId(String StoreId){
        this.StoreId = StoreId;
    }
    public String getStoreId(){
        return this.StoreId;
    }
    public void setTitle(String Title){
        this.Title = Title;
    }
    public String getTitle(){
        return this.Title;
    }
    public void setImageUrl(String ImageUrl){
        this.ImageUrl = ImageUrl;
    }
    public String getImageUrl(){
        return this.ImageUrl;
    }
    /**
     * Stores the amount text as given, so a value such as "10.00" must be parsed before any
     * arithmetic.
     */
    public void setAmount(String Amount){
        this.Amount = Amount;
    }
    public String getAmount(){
        return this.Amount;
    }
    public void setLimitAmount(String LimitAmount){
        this.LimitAmount = LimitAmount;
    }
    public String getLimitAmount(){
        return this.LimitAmount;
    }
    public void setStartTime(String StartTime){
        this.StartTime = StartTime;
    }
    public String getStartTime(){
        return this.StartTime;
    }
    public void setEndTime(String EndTime){
        this.EndTime = EndTime;
    }
    public String getEndTime(){
        return this.EndTime;
    }
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
}

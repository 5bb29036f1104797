/*
 * Order record for one store within a user's orders. It holds the server's order, payment,
 * delivery, coupon and contact fields as strings, plus its product list. Two getters compute
 * values instead of returning stored ones: getxStatus turns the numeric Status code into display
 * text, and getxNum adds up product quantities. Because of that, setxNum has no effect on what
 * getxNum returns, and setxStatus only matters for codes the mapping does not know. Status and
 * ProductsList must be set before those getters run, as both are dereferenced without null checks.
 */
package com.rendavik.storeofstreet.domain;

import com.rendavik.app.tools.StringUtils;

import java.util.List;

public class Bean_UserOrder extends Bean_Type {
    private String Id ;//:订单id
    private String UserId ;//:用户id
    private String StoreId ;//：商家id
    private String OrderNo ;//：订单号
    private String SubOrderNo ;//：：子订单号
    private String Amount ;//：应付金额
    private String Status ;//：0、4 交易完成；1、待付款；2、待发货；3、派送中；5、退款审核中；6、退款成功
    private String PayNum ;//：：实际付款
    private String StoreName ;//：：商户名
    private String StoreAddress ;//：：商家详细地址
    private String StorePhone ;//：：商家电话
    private String CreatedTime ;//：：订单生成时间
    private String DeleteForC ;//：：用户是否删除
    private String DeleteForB ;//：：商家是否删除
    private String DistributionType ;//：：配送方式
    private String Fright ;//：：运费
    private String CouponsTitle ;//：：：优惠券名称
    private String Discount ;//：：：优惠金额
    private String RealAmount ;//：：：优惠后金额
    private String CouponId ;//：：：优惠券Id
    private String UserMessage ;//：：：用户留言
    private String StoreRemark ;//：：：商家备注
    private String IsComment ;//：是否评价


    private String Contact ;// 联系人
    private String Phone ;//： 电话
    private String Address ;//：地址
    private String PayTime ;//：付款时间

    private String xStatus;//状态展示

    private String xNum;//商品总数量

    private String Title;//订单标题

    /**
     * Products of this order; the list reference is stored as given and read by getxNum.
     */
    private List<Bean_UserOrderProduct> ProductsList;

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
    public void setStoreId(String StoreId){
        this.StoreId = StoreId;
    }
    public String getStoreId(){
        return this.StoreId;
    }
    public void setOrderNo(String OrderNo){
        this.OrderNo = OrderNo;
    }
    public String getOrderNo(){
        return this.OrderNo;
    }
    public void setSubOrderNo(String SubOrderNo){
        this.SubOrderNo = SubOrderNo;
    }
    public String getSubOrderNo(){
        return this.SubOrderNo;
    }
    /**
     * Amount, Discount and RealAmount are stored as separate texts; nothing here recomputes
     * RealAmount from Amount minus Discount.
     */
    public void setAmount(String Amount){
        this.Amount = Amount;
    }
    public String getAmount(){
        return this.Amount;
    }
    /**
     * Takes the raw code; getxStatus reads it on every call, so a later setStatus changes the
     * displayed text at once.
     */
    public void setStatus(String Status){
        this.Status = Status;
    }
    public String getStatus(){
        return this.Status;
    }
    public void setPayNum(String PayNum){
        this.PayNum = PayNum;
    }
    public String getPayNum(){
        return this.PayNum;
    }
    public void setStoreName(String StoreName){
        this.StoreName = StoreName;
    }
    public String getStoreName(){
        return this.StoreName;
    }
    public void setStoreAddress(String StoreAddress){
        this.StoreAddress = StoreAddress;
    }
    public String getStoreAddress(){
        return this.StoreAddress;
    }
    public void setStorePhone(String StorePhone){
        this.StorePhone = StorePhone;
    }
    public String getStorePhone(){
        return this.StorePhone;
    }
    public void setCreatedTime(String CreatedTime){
        this.CreatedTime = CreatedTime;
    }
    public String getCreatedTime(){
        return this.CreatedTime;
    }
    public void setDeleteForC(String DeleteForC){
        this.DeleteForC = DeleteForC;
    }
    public String getDeleteForC(){
        return this.DeleteForC;
    }
    public void setDeleteForB(String DeleteForB){
        this.DeleteForB = DeleteForB;
    }
    public String getDeleteForB(){
        return this.DeleteForB;
    }
    public void setDistributionType(String DistributionType){
        this.DistributionType = DistributionType;
    }
    public String getDistributionType(){
        return this.DistributionType;
    }
    public void setFright(String Fright){
        this.Fright = Fright;
    }
    public String getFright(){
        return this.Fright;
    }
    public void setCouponsTitle(String CouponsTitle){
        this.CouponsTitle = CouponsTitle;
    }
    public String getCouponsTitle(){
        return this.CouponsTitle;
    }
    public void setDiscount(String Discount){
        this.Discount = Discount;
    }
    public String getDiscount(){
        return this.Discount;
    }
    public void setRealAmount(String RealAmount){
        this.RealAmount = RealAmount;
    }
    public String getRealAmount(){
        return this.RealAmount;
    }
    public void setCouponId(String CouponId){
        this.CouponId = CouponId;
    }

    public String getCouponId(){
        return this.CouponId;
    }
    public void setUserMessage(String UserMessage){
        this.UserMessage = UserMessage;
    }
    public String getUserMessage(){
        return this.UserMessage;
    }
    public void setStoreRemark(String StoreRemark){
        this.StoreRemark = StoreRemark;
    }
    public String getStoreRemark(){
        return this.StoreRemark;
    }
    public void setIsComment(String IsComment){
        this.IsComment = IsComment;
    }
    public String getIsComment(){
        return this.IsComment;
    }
    
    public void setPayTime(String PayTime){
        this.PayTime = PayTime;
    }
    public String getPayTime(){
        return this.PayTime;
    }
    public void setContact(String Contact){
        this.Contact = Contact;
    }
    public String getContact(){
        return this.Contact;
    }
    public void setPhone(String Phone){
        this.Phone = Phone;
    }
    public String getPhone(){
        return this.Phone;
    }
    public void setAddress(String Address){
        this.Address = Address;
    }
    public String getAddress(){
        return this.Address;
    }
    public void setProductsList(List<Bean_UserOrderProduct> ProductsList){
        this.ProductsList = ProductsList;
    }
    /**
     * Returns the stored list itself, so changes made through it alter what getxNum reports.
     */
    public List<Bean_UserOrderProduct> getProductsList(){
        return this.ProductsList;
    }
    

    public String getxStatus() {
        // Codes are checked in the order 1 to 6, then 0, so both "0" and "4" show 交易完成, "5" shows
        // 退款审核中, and an unknown code such as "7" falls back to xStatus, which is null unless
        // setxStatus was called. A null Status throws on the first equals.
        return Status.equals("1") ? "待付款"
                : Status.equals("2") ? "待发货" : Status.equals("3") ? "派送中"
                        : Status.equals("4") ? "交易完成" : 
                        	Status.equals("5") ? "退款审核中" :
                        		Status.equals("6") ? "退款成功" :
                        			Status.equals("0") ? "交易完成" : xStatus;
    }

    /**
     * The value only appears for Status codes outside 0 to 6.
     */
    public void setxStatus(String xStatus) {
        this.xStatus = xStatus;
    }

    public String getxNum() {
        // Sums parsed quantities across products, e.g. quantities "2", "3" and "1" give "6"; a
        // null list throws when the loop starts.
        int temp = 0;
        for (Bean_UserOrderProduct product : ProductsList)

            temp = temp + StringUtils.toInt(product.getQuantity(), 0);

        return temp + "";
    }

    /**
     * Stores into xNum, which getxNum ignores because it recomputes the count from ProductsList.
     */
    public void setxNum(String xNum) {
        this.xNum = xNum;
    }
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}

}

/*
 * Product line of a user order: ids, name, image address, price, quantity, comment state and
 * format name as strings, plus a boolean comment flag.
 */
package com.rendavik.storeofstreet.domain;

public class Bean_UserOrderProduct extends Bean_Type {
    private String OrdersSubId;//:商家订单id
    private String ProductId;//：商品id
    private String ProductName;//：：商品名称
    private String ProductImageUrl;//：：商品图片
    private String Price;//：：商品价格
    private String Quantity;//：：商品数量
    private String IsComment;//：商品是否评论
    private String FormatName;//：商品规格
    public void setOrdersSubId(String OrdersSubId){
        this.OrdersSubId = OrdersSubId;
    }
    public String getOrdersSubId(){
        return this.OrdersSubId;
    }
    public void setProductId(String ProductId){
        this.ProductId = ProductId;
    }
    public String getProductId(){
        return this.ProductId;
    }
    public void setProductName(String ProductName){
        this.ProductName = ProductName;
    }
    public String getProductName(){
        return this.ProductName;
    }
    public void setProductImageUrl(String ProductImageUrl){
    	
    	// Strips one leading slash when setting, unlike the street-view and banner getters that
    	// strip on read: "/p/1.jpg" is stored as "p/1.jpg" and "//p.jpg" as "/p.jpg". A null
    	// argument throws.
    	this.ProductImageUrl = ProductImageUrl.indexOf("/") == 0 ? ProductImageUrl.substring(1) : ProductImageUrl;
    }
    public String getProductImageUrl(){
        return this.ProductImageUrl;
    }
    public void setPrice(String Price){
        this.Price = Price;
    }
    public String getPrice(){
        return this.Price;
    }
    public void setQuantity(String Quantity){
        this.Quantity = Quantity;
    }
    /**
     * Quantity is text; Bean_UserOrder.getxNum parses it when summing.
     */
    public String getQuantity(){
        return this.Quantity;
    }
    public void setIsComment(String IsComment){
        this.IsComment = IsComment;
    }
    public String getIsComment(){
        return this.IsComment;
    }
    public void setFormatName(String FormatName){
        this.FormatName = FormatName;
    }
    public String getFormatName(){
        return this.FormatName;
    }
    
    
    
    
    
    /**
     * Boolean kept separate from the IsComment string; it starts false and changes only through
     * setxComment.
     */
    private boolean xComment = false;
	public boolean isxComment() {
		return xComment;
	}
	public void setxComment(boolean xComment) {
		this.xComment = xComment;
	}
    
    
    
    
    
}

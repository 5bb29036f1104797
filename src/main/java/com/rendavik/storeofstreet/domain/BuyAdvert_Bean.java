package com.rendavik.storeofstreet.domain;

/**
 * An advert slot a store can buy or book (User18GetNoBuyAdvert row); BuyCount/BookCount "0" = not bought/booked.
 */
public class BuyAdvert_Bean {
	private String Id, No, Title, ImageUrl, Position, Day, Price, BuyCount, BookCount;

	public String getId() { return Id; }
	public void setId(String id) { Id = id; }
	public String getNo() { return No; }
	public void setNo(String no) { No = no; }
	public String getTitle() { return Title; }
	public void setTitle(String title) { Title = title; }
	public String getImageUrl() { return ImageUrl; }
	public void setImageUrl(String imageUrl) { ImageUrl = imageUrl; }
	public String getPosition() { return Position; }
	public void setPosition(String position) { Position = position; }
	public String getDay() { return Day; }
	public void setDay(String day) { Day = day; }
	public String getPrice() { return Price; }
	public void setPrice(String price) { Price = price; }
	public String getBuyCount() { return BuyCount; }
	public void setBuyCount(String buyCount) { BuyCount = buyCount; }
	public String getBookCount() { return BookCount; }
	public void setBookCount(String bookCount) { BookCount = bookCount; }
}

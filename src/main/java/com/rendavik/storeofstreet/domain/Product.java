/*
 * Describes a product for display, with prices, counts and flags as strings, picture links, a list
 * of Judge reviews and store data. It travels between Android components as a Parcelable.
 * writeToParcel writes twenty values in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in exactly that order. Any new field must therefore be added at the
 * same position in both. The review list is flattened through Judge's own parcel code.
 */
package com.rendavik.storeofstreet.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Product implements Parcelable {

	String productId;
	String productName;
	String productScanedTimes;
	String productNewPrice;
	String productOldPrice;
	String productIsLiked;
	String productIsCollected;
	String productInstruction;
	String productPicUrl;
	String productHotDegree;
	String productSalesNum;
	String productType;
	String productStoreName;
	String productStoreId;
	/**
	 * Extra picture links, written as a string list. After unparcelling this is a new ArrayList,
	 * even if a different List implementation was set before.
	 */
	List<String> productPicUrlList;
	/**
	 * Each Judge is written with Judge.writeToParcel and read back with Judge.CREATOR.
	 */
	ArrayList<Judge> justList;
	String date;
	String delivery;

	/**
	 * stockNum and DistributionType are written to and read from the parcel after delivery.
	 */
	String stockNum;
	/**
	 * 配送方式
	 */
	String DistributionType;
	public String getStockNum() {
		return stockNum;
	}

	public void setStockNum(String stockNum) {
		this.stockNum = stockNum;
	}

	public String getDistributionType() {
		return DistributionType;
	}

	public void setDistributionType(String distributionType) {
		DistributionType = distributionType;
	}

	public Product() {
		super();
	}

	/**
	 * Reads the fields in the order writeToParcel writes them. Reading one value too many or too
	 * few shifts every later field; for example, the date string would land in delivery.
	 */
	public Product(Parcel source) {
		productId = source.readString();
		productName = source.readString();
		productScanedTimes = source.readString();
		productNewPrice = source.readString();
		productOldPrice = source.readString();
		productIsLiked = source.readString();
		productIsCollected = source.readString();
		productInstruction = source.readString();
		productPicUrl = source.readString();
		productHotDegree = source.readString();
		productSalesNum = source.readString();
		productType = source.readString();
		productStoreName = source.readString();
		productStoreId = source.readString();
		// Both lists are created before reading, because readStringList and readTypedList fill an
		// existing list rather than returning one.
		productPicUrlList = new ArrayList<String>();
		source.readStringList(productPicUrlList);
		justList = new ArrayList<Judge>();
		source.readTypedList(justList, Judge.CREATOR);
		date = source.readString();
		delivery = source.readString();
		stockNum = source.readString();
		DistributionType = source.readString();
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductScanedTimes() {
		return productScanedTimes;
	}

	public void setProductScanedTimes(String productScanedTimes) {
		this.productScanedTimes = productScanedTimes;
	}

	public String getProductNewPrice() {
		return productNewPrice;
	}

	public void setProductNewPrice(String productNewPrice) {
		this.productNewPrice = productNewPrice;
	}

	public String getProductOldPrice() {
		return productOldPrice;
	}

	public void setProductOldPrice(String productOldPrice) {
		this.productOldPrice = productOldPrice;
	}

	public String getProductIsLiked() {
		return productIsLiked;
	}

	public void setProductIsLiked(String productIsLiked) {
		this.productIsLiked = productIsLiked;
	}

	public String getProductIsCollected() {
		return productIsCollected;
	}

	public void setProductIsCollected(String productIsCollected) {
		this.productIsCollected = productIsCollected;
	}

	public String getProductInstruction() {
		return productInstruction;
	}

	public void setProductInstruction(String productInstruction) {
		this.productInstruction = productInstruction;
	}

	/**
	 * If the first slash is at index 1, the first character is dropped and the result is written
	 * back. For example, "./img/p.jpg" becomes "/img/p.jpg", and a second call leaves it unchanged
	 * because the slash is then at index 0. A path already starting with a slash is returned as
	 * is. The field must be non-null here.
	 */
	public String getProductPicUrl() {
		if (productPicUrl.indexOf("/") == 1) {
			productPicUrl = productPicUrl.substring(1);
		}
		return productPicUrl;
	}

	public void setProductPicUrl(String productPicUrl) {
		this.productPicUrl = productPicUrl;
	}

	public String getProductHotDegree() {
		return productHotDegree;
	}

	public void setProductHotDegree(String productHotDegree) {
		this.productHotDegree = productHotDegree;
	}

	public String getProductSalesNum() {
		return productSalesNum;
	}

	public void setProductSalesNum(String productSalesNum) {
		this.productSalesNum = productSalesNum;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getProductStoreName() {
		return productStoreName;
	}

	public void setProductStoreName(String productStoreName) {
		this.productStoreName = productStoreName;
	}

	public String getProductStoreId() {
		return productStoreId;
	}

	public void setProductStoreId(String productStoreId) {
		this.productStoreId = productStoreId;
	}

	public List<String> getProductPicUrlList() {
		return productPicUrlList;
	}

	public void setProductPicUrlList(List<String> productPicUrlList) {
		this.productPicUrlList = productPicUrlList;
	}

	public ArrayList<Judge> getJustList() {
		return justList;
	}

	public void setJustList(ArrayList<Judge> justList) {
		this.justList = justList;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
	
	public String getDelivery() {
		return delivery;
	}

	public void setDelivery(String delivery) {
		this.delivery = delivery;
	}

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The flag is ignored. Each value written here has a matching read at the same position in the
	 * Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeString(productId);
		dest.writeString(productName);
		dest.writeString(productScanedTimes);
		dest.writeString(productNewPrice);
		dest.writeString(productOldPrice);
		dest.writeString(productIsLiked);
		dest.writeString(productIsCollected);
		dest.writeString(productInstruction);
		dest.writeString(productPicUrl);
		dest.writeString(productHotDegree);
		dest.writeString(productSalesNum);
		dest.writeString(productType);
		dest.writeString(productStoreName);
		dest.writeString(productStoreId);
		dest.writeStringList(productPicUrlList);
		dest.writeTypedList(justList);
		dest.writeString(date);
		dest.writeString(delivery);
		dest.writeString(stockNum);
		dest.writeString(DistributionType);
	}

	/**
	 * Static creator required by Parcelable. createFromParcel delegates to the Parcel constructor,
	 * and newArray returns an array of nulls for the caller to fill.
	 */
	public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
		@Override
		public Product[] newArray(int size) {
			return new Product[size];
		}

		@Override
		public Product createFromParcel(Parcel source) {
			return new Product(source);
		}
	};

}

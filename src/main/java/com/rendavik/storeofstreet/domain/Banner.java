/*
 * Banner record holding an id, an image address, the id of the store or product it points to, and
 * an optional title.
 */
package com.rendavik.storeofstreet.domain;

public class Banner {
	/**
	 * bannerid
	 */
	String bannerId;

	/**
	 * 图片链接
	 */
	String bannerImageUrl;
	/**
	 * 对应商品或店铺的id
	 */
	String storeOrProductId;

	/**
	 * 标题
	 */
	String title;

	public Banner() {
	}

	public Banner(String bannerId, String bannerImageUrl,
			String storeOrProductId) {
		super();
		this.bannerId = bannerId;
		this.bannerImageUrl = bannerImageUrl;
		this.storeOrProductId = storeOrProductId;
	}

	public Banner(String bannerId, String bannerImageUrl,
			String storeOrProductId, String title) {
		super();
		this.bannerId = bannerId;
		this.bannerImageUrl = bannerImageUrl;
		this.storeOrProductId = storeOrProductId;
		this.title = title;
	}

	public String getBannerId() {
		return bannerId;
	}

	public void setBannerId(String bannerId) {
		this.bannerId = bannerId;
	}

	public String getBannerImageUrl() {
		// bannerImageUrl must be set first, since a null value makes indexOf throw; a leading
		// slash is removed and saved back, so "/b/1.png" becomes "b/1.png" on this read and on
		// later ones.
		if ((bannerImageUrl.indexOf("/")) == 0) {
			bannerImageUrl = bannerImageUrl.substring(1);
		}
		return bannerImageUrl;
	}

	public void setBannerImageUrl(String bannerImageUrl) {
		this.bannerImageUrl = bannerImageUrl;
	}

	public String getStoreOrProductId() {
		return storeOrProductId;
	}

	public void setStoreOrProductId(String storeOrProductId) {
		this.storeOrProductId = storeOrProductId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		// Prints the raw field, so the image address still carries its leading slash until the
		// getter has run.
		return "Banner [bannerId=" + bannerId + ", bannerImageUrl="
				+ bannerImageUrl + ", storeOrProductId=" + storeOrProductId
				+ ", title=" + title + "]";
	}

}

/*
 * Data holder for one street-view picture: its id, image address, parent block id, longitude and
 * latitude as strings, its picture number and its list of hot areas.
 */
package com.rendavik.storeofstreet.domain;

import java.util.List;

public class AStreetPic { // 一张街景

	/**
	 * 数据库自增长id
	 */
	String aStreetPicId;
	/**
	 * 图片地址
	 */
	String picUrl;
	/**
	 * 所属街景id
	 */
	String blockId;
	/**
	 * 经度
	 */
	String positionLng;
	/**
	 * 纬度
	 */
	String positionLat;

	/**
	 * 标识几号街景图
	 */
	String picNumber;

	/**
	 * 这张街景的vr热区
	 */

	List<HotArea> listHotArea;

	public AStreetPic() {
	}

	/**
	 * Stores every argument as given, including the hot-area list reference.
	 */
	public AStreetPic(String aStreetPicId, String picUrl, String blockId,
			String positionLng, String positionLat, String picNumber,
			List<HotArea> listHotArea) {
		super();
		this.aStreetPicId = aStreetPicId;
		this.picUrl = picUrl;
		this.blockId = blockId;
		this.positionLng = positionLng;
		this.positionLat = positionLat;
		this.picNumber = picNumber;
		this.listHotArea = listHotArea;
	}

	public String getaStreetPicId() {
		return aStreetPicId;
	}

	public void setaStreetPicId(String aStreetPicId) {
		this.aStreetPicId = aStreetPicId;
	}

	/**
	 * Strips one leading slash and writes the result back into picUrl, so each call removes one
	 * more: "//a.jpg" returns "/a.jpg", then "a.jpg" on the next call; null or empty values are
	 * returned unchanged.
	 */
	public String getPicUrl() {
		if (picUrl != null && picUrl.length() > 0)
			if ((picUrl.indexOf("/")) == 0) {
				picUrl = picUrl.substring(1);

			}
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getBlockId() {
		return blockId;
	}

	public void setBlockId(String blockId) {
		this.blockId = blockId;
	}

	public String getPositionLng() {
		return positionLng;
	}

	public void setPositionLng(String positionLng) {
		this.positionLng = positionLng;
	}

	public String getPositionLat() {
		return positionLat;
	}

	public void setPositionLat(String positionLat) {
		this.positionLat = positionLat;
	}

	public List<HotArea> getListHotArea() {
		return listHotArea;
	}

	public void setListHotArea(List<HotArea> listHotArea) {
		this.listHotArea = listHotArea;
	}

	public String getPicNumber() {
		return picNumber;
	}

	public void setPicNumber(String picNumber) {
		this.picNumber = picNumber;
	}

}

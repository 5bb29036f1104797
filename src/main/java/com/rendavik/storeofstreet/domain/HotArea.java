/*
 * Stores one hot area's id, type, name, number and link, together with a position (topX, topY) and
 * a width and height given as percentages, all as strings. No field is parsed or checked here.
 * Converting the four geometry values to numbers, and deciding what they are measured against, is
 * left to the code that reads them.
 */
package com.rendavik.storeofstreet.domain;

/**
 * 热区
 */
public class HotArea {

	String hotAreaId;
	String hotAreaType;
	String hotAreaName;
	String hotAreaNum;
	String hotAreaLink;
	String topX;
	String topY;
	String widthPercent;
	String heightPercent;

	/**
	 * Leaves all nine fields null so the object can be filled through setters.
	 */
	public HotArea() {
		super();
	}

	/**
	 * Parameters follow the field order. With nine Strings in a row, swapping two at a call site,
	 * such as topX and topY, compiles without error, so each call site must be checked by
	 * position.
	 */
	public HotArea(String hotAreaId, String hotAreaType, String hotAreaName,
			String hotAreaNum, String hotAreaLink, String topX, String topY,
			String widthPercent, String heightPercent) {
		super();
		this.hotAreaId = hotAreaId;
		this.hotAreaType = hotAreaType;
		this.hotAreaName = hotAreaName;
		this.hotAreaNum = hotAreaNum;
		this.hotAreaLink = hotAreaLink;
		this.topX = topX;
		this.topY = topY;
		this.widthPercent = widthPercent;
		this.heightPercent = heightPercent;
	}

	public String getHotAreaId() {
		return hotAreaId;
	}

	public void setHotAreaId(String hotAreaId) {
		this.hotAreaId = hotAreaId;
	}

	public String getHotAreaType() {
		return hotAreaType;
	}

	public void setHotAreaType(String hotAreaType) {
		this.hotAreaType = hotAreaType;
	}

	public String getHotAreaName() {
		return hotAreaName;
	}

	public void setHotAreaName(String hotAreaName) {
		this.hotAreaName = hotAreaName;
	}

	public String getHotAreaNum() {
		return hotAreaNum;
	}

	public void setHotAreaNum(String hotAreaNum) {
		this.hotAreaNum = hotAreaNum;
	}

	public String getHotAreaLink() {
		return hotAreaLink;
	}

	public void setHotAreaLink(String hotAreaLink) {
		this.hotAreaLink = hotAreaLink;
	}

	public String getTopX() {
		return topX;
	}

	public void setTopX(String topX) {
		this.topX = topX;
	}

	public String getTopY() {
		return topY;
	}

	public void setTopY(String topY) {
		this.topY = topY;
	}

	public String getWidthPercent() {
		return widthPercent;
	}

	public void setWidthPercent(String widthPercent) {
		this.widthPercent = widthPercent;
	}

	public String getHeightPercent() {
		return heightPercent;
	}

	public void setHeightPercent(String heightPercent) {
		this.heightPercent = heightPercent;
	}

}

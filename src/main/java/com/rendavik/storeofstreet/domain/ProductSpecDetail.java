package com.rendavik.storeofstreet.domain;

/**
 * One value of a product specification, e.g. "红色" of "颜色".
 */
public class ProductSpecDetail {
	/**
	 * Both values are raw strings and are null until set. Only the name is meant for display.
	 */
	private String SpecDetailId, SpecDetailName;

	public String getSpecDetailId() { return SpecDetailId; }
	public void setSpecDetailId(String specDetailId) { SpecDetailId = specDetailId; }
	public String getSpecDetailName() { return SpecDetailName; }
	public void setSpecDetailName(String specDetailName) { SpecDetailName = specDetailName; }
}

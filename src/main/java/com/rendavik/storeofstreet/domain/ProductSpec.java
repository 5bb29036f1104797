package com.rendavik.storeofstreet.domain;

import java.util.List;

/**
 * One specification of a product (e.g. "颜色") with its values.
 */
public class ProductSpec {
	private String SpecName;
	/**
	 * May be null until set. The field name List does not clash with the type.
	 */
	private List<ProductSpecDetail> List;

	public String getSpecName() { return SpecName; }
	public void setSpecName(String specName) { SpecName = specName; }
	public List<ProductSpecDetail> getList() { return List; }
	public void setList(List<ProductSpecDetail> list) { List = list; }
}

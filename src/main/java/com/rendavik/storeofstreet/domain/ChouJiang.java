/*
 * Five string fields set together by the single constructor and changeable through setters; with
 * no no-argument constructor, every instance is built with all five values at once, though any of
 * them may be null.
 */
package com.rendavik.storeofstreet.domain;

/**
 * 抽奖
 */
public class ChouJiang {

	/**
	 * Fields are package-private, so classes in this package can read or write them directly and
	 * bypass the accessors.
	 */
	String chouJiangId;
	String chouJiangNum;  //中奖名额
	String chouJiangProduct;
	String chouJiangPic;
	String chouJiangProgress;
	
	
	
	/**
	 * No argument is checked, so null or empty values are stored as passed.
	 */
	public ChouJiang(String chouJiangId, String chouJiangNum,
			String chouJiangProduct, String chouJiangPic,
			String chouJiangProgress) {
		super();
		this.chouJiangId = chouJiangId;
		this.chouJiangNum = chouJiangNum;
		this.chouJiangProduct = chouJiangProduct;
		this.chouJiangPic = chouJiangPic;
		this.chouJiangProgress = chouJiangProgress;
	}
	public String getChouJiangId() {
		return chouJiangId;
	}
	public void setChouJiangId(String chouJiangId) {
		this.chouJiangId = chouJiangId;
	}
	public String getChouJiangNum() {
		return chouJiangNum;
	}
	public void setChouJiangNum(String chouJiangNum) {
		this.chouJiangNum = chouJiangNum;
	}
	public String getChouJiangProduct() {
		return chouJiangProduct;
	}
	public void setChouJiangProduct(String chouJiangProduct) {
		this.chouJiangProduct = chouJiangProduct;
	}
	public String getChouJiangPic() {
		return chouJiangPic;
	}
	public void setChouJiangPic(String chouJiangPic) {
		this.chouJiangPic = chouJiangPic;
	}
	public String getChouJiangProgress() {
		return chouJiangProgress;
	}
	public void setChouJiangProgress(String chouJiangProgress) {
		this.chouJiangProgress = chouJiangProgress;
	}
	
}

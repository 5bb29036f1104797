/*
 * Holds an entry's id, type, name, description, picture path and remark as strings, set together
 * by the single six-argument constructor. Because every parameter is a String, swapped arguments
 * at a call site compile without complaint. Only getSalesPic changes its field.
 */
package com.rendavik.storeofstreet.domain;

/**
 * 首页的促销
 */
public class FirstPageSales {

	String salesId;
	/**
	 * The type is plain text; no set of allowed values is enforced here.
	 */
	String salesType;
	String salesName;
	String salesInstruction;
	String salesPic;
	String salesRemark;

	public FirstPageSales(String salesId, String salesType, String salesName,
			String salesInstruction, String salesPic, String salesRemark) {
		super();
		this.salesId = salesId;
		this.salesType = salesType;
		this.salesName = salesName;
		this.salesInstruction = salesInstruction;
		this.salesPic = salesPic;
		this.salesRemark = salesRemark;
	}

	public String getSalesId() {
		return salesId;
	}

	public void setSalesId(String salesId) {
		this.salesId = salesId;
	}

	public String getSalesType() {
		return salesType;
	}

	public void setSalesType(String salesType) {
		this.salesType = salesType;
	}

	public String getSalesName() {
		return salesName;
	}

	public void setSalesName(String salesName) {
		this.salesName = salesName;
	}

	public String getSalesInstruction() {
		return salesInstruction;
	}

	public void setSalesInstruction(String salesInstruction) {
		this.salesInstruction = salesInstruction;
	}

	/**
	 * Trims one leading slash and stores the result back, so "/p.jpg" becomes "p.jpg" and later
	 * calls return it as is; salesPic must be non-null before the call.
	 */
	public String getSalesPic() {
		if(salesPic.indexOf("/")==0)
		{
			salesPic=salesPic.substring(1);
		}
		return salesPic;
	}

	public void setSalesPic(String salesPic) {
		this.salesPic = salesPic;
	}

	public String getSalesRemark() {
		return salesRemark;
	}

	public void setSalesRemark(String salesRemark) {
		this.salesRemark = salesRemark;
	}

}

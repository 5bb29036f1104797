/*
 * Holds one red packet's IDs, amount, type code, times and status as strings, plus a display label
 * in typename that setPackageType derives from the type code.
 */
package com.rendavik.storeofstreet.domain;

/**
 *坚持拿or 晒单 红包
 */
public class RedPag  {
	private String Id, UserId, RedPackageId;
	private String Amount, PackageType, AddTime, EndTime, Status;
	/**
	 * Starts as 晒单红包, so an object whose package type is never set still reports that label.
	 */
	private String typename = "晒单红包";// 晒单:0 逛街:1

	public void setId(String id) {
		Id = id;
	}

	public String getId() {
		return Id;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getUserId() {
		return UserId;
	}

	public void setRedPackageId(String redPackageId) {
		RedPackageId = redPackageId;
	}

	public String getRedPackageId() {
		return RedPackageId;
	}

	public void setAmount(String amount) {
		Amount = amount;
	}

	public String getAmount() {
		return Amount;
	}

	public void setPackageType(String packageType) {
		// Only the exact string "1" selects 逛街红包; "0" and every other value give 晒单红包, and a null
		// packageType throws NullPointerException before anything is stored.
		if (packageType.equals("1")) {
			typename = "逛街红包";
		}else{
			typename = "晒单红包";
		}
		PackageType = packageType;
	}

	public String getPackageType() {
		return PackageType;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getStatus() {
		return Status;
	}

	public String getTypename() {
		return typename;
	}

	/**
	 * Overrides the derived label, but a later setPackageType call replaces it again, so the order
	 * of these two calls decides the final typename.
	 */
	public void setTypename(String typename) {
		this.typename = typename;
	}

}

package com.rendavik.storeofstreet.domain;

/**
 * State of the user's store application (Store8ApplyResult): Status "1" reviewing, "2" approved, "3" rejected.
 */
public class ApplyResult_Bean {
	private String Id, Status, Remark;

	public String getId() { return Id; }
	public void setId(String id) { Id = id; }
	public String getStatus() { return Status; }
	public void setStatus(String status) { Status = status; }
	public String getRemark() { return Remark; }
	public void setRemark(String remark) { Remark = remark; }
}

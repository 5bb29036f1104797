/*
 * Holds one income or spending record entirely as strings, filled through setters and read back
 * through getters. Setting the record type also derives a display label. setRecordType looks up
 * the numeric code and stores the matching Chinese text in xRecordType, so callers read
 * getxRecordType after the code is set. No value is parsed or range-checked, and amount and
 * balance stay as text.
 */
package com.rendavik.storeofstreet.domain;

/**
 * 支出收入
 * */
public class Input {
	private String Id;
	private String UserId;
	private String Amount;
	private String Balance;
	private String RecordType;
	private String ExtColumn1;
	private String ExtColumn2;
	private String Remarks;
	private String AddTime;
	private String OrderNum;
	private String TradeNum;
	private String Status;
	private String BankName;
	private String BankNum;
	/**
	 * Display label derived from RecordType; it is written by setRecordType or by a direct
	 * setxRecordType call.
	 */
	private String xRecordType;
	
	public void setId(String Id) {
		this.Id = Id;
	}
	public String getId() {
		return Id;
	}
	public void setUserId(String UserId) {
		this.UserId = UserId;
	}
	public String getUserId() {
		return UserId;
	}
	public void setAmount(String Amount) {
		this.Amount = Amount;
	}
	public String getAmount() {
		return Amount;
	}
	public void setBalance(String Balance) {
		this.Balance = Balance;
	}
	public String getBalance() {
		return Balance;
	}
	/**
	 * RecordType must be non-null, because equals is called on it before anything is stored. Codes
	 * 1 to 6 and 11 to 15 each pick a label; for example, "3" gives "用户充值". Any other code, such
	 * as "7", leaves xRecordType unchanged, so a reused object keeps the label from its earlier
	 * record.
	 */
	public void setRecordType(String RecordType) {
		if (RecordType.equals("1")) {
			setxRecordType("逛街领取红包");
		}else if (RecordType.equals("2")) {
			setxRecordType("晒单赠送红包");
		}else if (RecordType.equals("3")) {
			setxRecordType("用户充值");
		}else if (RecordType.equals("4")) {
			setxRecordType("一元购退款");
		}else if (RecordType.equals("5")) {
			setxRecordType("完成订单");
		}else if (RecordType.equals("6")) {
			setxRecordType("商家验证付款码");
		}else if (RecordType.equals("11")) {
			setxRecordType("购物消费");
		}else if (RecordType.equals("12")) {
			setxRecordType("购买一元购");
		}else if (RecordType.equals("13")) {
			setxRecordType("支付运费");
		}else if (RecordType.equals("14")) {
			setxRecordType("用户提现");
		}else if (RecordType.equals("15")) {
			setxRecordType("商家提现");
		}
		// The raw code is stored after the label step, whether or not a label matched.
		this.RecordType = RecordType;
	}
	public String getRecordType() {
		return RecordType;
	}
	public void setExtColumn1(String ExtColumn1) {
		this.ExtColumn1 = ExtColumn1;
	}
	public String getExtColumn1() {
		return ExtColumn1;
	}
	public void setExtColumn2(String ExtColumn2) {
		this.ExtColumn2 = ExtColumn2;
	}
	public String getExtColumn2() {
		return ExtColumn2;
	}
	public void setRemarks(String Remarks) {
		this.Remarks = Remarks;
	}
	public String getRemarks() {
		return Remarks;
	}
	public void setAddTime(String AddTime) {
		this.AddTime = AddTime;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setOrderNum(String OrderNum) {
		this.OrderNum = OrderNum;
	}
	public String getOrderNum() {
		return OrderNum;
	}
	public void setTradeNum(String TradeNum) {
		this.TradeNum = TradeNum;
	}
	public String getTradeNum() {
		return TradeNum;
	}
	public void setStatus(String Status) {
		this.Status = Status;
	}
	public String getStatus() {
		return Status;
	}
	public void setBankName(String BankName) {
		this.BankName = BankName;
	}
	public String getBankName() {
		return BankName;
	}
	public void setBankNum(String BankNum) {
		this.BankNum = BankNum;
	}
	public String getBankNum() {
		return BankNum;
	}
	public String getxRecordType() {
		return xRecordType;
	}
	public void setxRecordType(String xRecordType) {
		this.xRecordType = xRecordType;
	}
	
}

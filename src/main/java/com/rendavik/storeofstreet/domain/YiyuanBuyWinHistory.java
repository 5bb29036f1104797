/*
 * Holds six string fields for one history entry, read and replaced through plain getters and
 * setters. The only constructor takes all six values, so an instance can't be created empty,
 * although nulls are accepted.
 */
package com.rendavik.storeofstreet.domain;

public class YiyuanBuyWinHistory {
	String yiyuanBuyIssues;
	String yiyuanBuyWinTime;
	String yiyuanBuyWinnerName;
	String yiyuanBuyWinnerPic;
	String yiyuanBuyWinNumber;
	String yiyuanBuyWinnerDoTimes;

	/**
	 * Parameters are taken in field order and stored unchanged; nothing is validated, so empty or
	 * non-numeric strings pass straight through to the getters.
	 */
	public YiyuanBuyWinHistory(String yiyuanBuyIssues, String yiyuanBuyWinTime,
			String yiyuanBuyWinnerName, String yiyuanBuyWinnerPic,
			String yiyuanBuyWinNumber, String yiyuanBuyWinnerDoTimes) {
		super();
		this.yiyuanBuyIssues = yiyuanBuyIssues;
		this.yiyuanBuyWinTime = yiyuanBuyWinTime;
		this.yiyuanBuyWinnerName = yiyuanBuyWinnerName;
		this.yiyuanBuyWinnerPic = yiyuanBuyWinnerPic;
		this.yiyuanBuyWinNumber = yiyuanBuyWinNumber;
		this.yiyuanBuyWinnerDoTimes = yiyuanBuyWinnerDoTimes;
	}

	public String getYiyuanBuyIssues() {
		return yiyuanBuyIssues;
	}

	public void setYiyuanBuyIssues(String yiyuanBuyIssues) {
		this.yiyuanBuyIssues = yiyuanBuyIssues;
	}

	public String getYiyuanBuyWinTime() {
		return yiyuanBuyWinTime;
	}

	public void setYiyuanBuyWinTime(String yiyuanBuyWinTime) {
		this.yiyuanBuyWinTime = yiyuanBuyWinTime;
	}

	public String getYiyuanBuyWinnerName() {
		return yiyuanBuyWinnerName;
	}

	public void setYiyuanBuyWinnerName(String yiyuanBuyWinnerName) {
		this.yiyuanBuyWinnerName = yiyuanBuyWinnerName;
	}

	/**
	 * Unlike WinProduct.getWinnerPic, this getter returns the picture path as it was stored,
	 * leading slash included.
	 */
	public String getYiyuanBuyWinnerPic() {
		return yiyuanBuyWinnerPic;
	}

	public void setYiyuanBuyWinnerPic(String yiyuanBuyWinnerPic) {
		this.yiyuanBuyWinnerPic = yiyuanBuyWinnerPic;
	}

	public String getYiyuanBuyWinNumber() {
		return yiyuanBuyWinNumber;
	}

	public void setYiyuanBuyWinNumber(String yiyuanBuyWinNumber) {
		this.yiyuanBuyWinNumber = yiyuanBuyWinNumber;
	}

	public String getYiyuanBuyWinnerDoTimes() {
		return yiyuanBuyWinnerDoTimes;
	}

	public void setYiyuanBuyWinnerDoTimes(String yiyuanBuyWinnerDoTimes) {
		this.yiyuanBuyWinnerDoTimes = yiyuanBuyWinnerDoTimes;
	}

}

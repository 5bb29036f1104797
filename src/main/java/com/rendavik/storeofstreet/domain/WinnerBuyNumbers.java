/*
 * Groups a time, a doTimes count and a buyNumbers string, all set together by the constructor and
 * replaceable through setters, with no parsing or checks on any of them.
 */
package com.rendavik.storeofstreet.domain;

public class WinnerBuyNumbers {

	String time;
	String doTimes;
	String buyNumbers;

	public WinnerBuyNumbers(String time, String doTimes, String buyNumbers) {
		super();
		this.time = time;
		this.doTimes = doTimes;
		this.buyNumbers = buyNumbers;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDoTimes() {
		return doTimes;
	}

	public void setDoTimes(String doTimes) {
		this.doTimes = doTimes;
	}

	public String getBuyNumbers() {
		return buyNumbers;
	}

	public void setBuyNumbers(String buyNumbers) {
		this.buyNumbers = buyNumbers;
	}

}

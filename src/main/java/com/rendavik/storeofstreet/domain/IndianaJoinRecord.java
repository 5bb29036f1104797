package com.rendavik.storeofstreet.domain;

/**
 * One purchase of one-yuan tickets in a period (UserWinningRecord row): ticket numbers, count and pay time.
 */
public class IndianaJoinRecord {
	private String BuyNumbers, PersonalTimes2, PayTime;

	public String getBuyNumbers() { return BuyNumbers; }
	public void setBuyNumbers(String buyNumbers) { BuyNumbers = buyNumbers; }
	public String getPersonalTimes2() { return PersonalTimes2; }
	public void setPersonalTimes2(String personalTimes2) { PersonalTimes2 = personalTimes2; }
	public String getPayTime() { return PayTime; }
	public void setPayTime(String payTime) { PayTime = payTime; }
}

/*
 * Holds one record of string fields, filled through the 19-argument constructor or the setters and
 * read through getters, four of which do more than return a field. The two picture getters drop
 * one leading slash and write the shorter path back into the field. The winner getter falls back
 * to a masked form of phone when no winner name is set. getProgressint1 recomputes a whole-number
 * percentage from totalTimes and remainTimes on every call.
 */
package com.rendavik.storeofstreet.domain;

public class WinProduct {
	 /**
	  * Holds the last result of getProgressint1, which overwrites it on every call, so a value
	  * given to setProgressint1 is never what that getter returns.
	  */
	 private int progressint1;
     public String id;
     
     String winProductId;
     String winProductName;
     String winProductPic;
     String winProductWinner;
     String winProductPrice;
     String winProductTime;
     String totalTimes;
     String remainTimes;
     String period;
     String isOpen;
     String storeId;
     String WinningNum;
     String WinnerDoTimes;
     String WinnerId;
     String storeName;
     String winnerPic;
     String phone;
     String UserTimes;
     
     
	public String getUserTimes() {
		return UserTimes;
	}
	public void setUserTimes(String userTimes) {
		UserTimes = userTimes;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public WinProduct(){

	}

	/**
	 * Parameters map one to one onto fields, with the id first and phone and user times last;
	 * progressint1 keeps its default of 0 here.
	 */
	public WinProduct(String Id,String winProductId, String winProductName,
			String winProductPic, String winProductWinner,
			String winProductPrice, String winProductTime, String totalTimes,
			String remainTimes, String period, String isOpen, String storeId,
			String winningNum, String winnerDoTimes, String winnerId,
			String storeName, String winnerPic,String Phone,String Usertime) {
		super();
		this.id=Id;
		this.UserTimes=Usertime;
		this.phone=Phone;
		this.winProductId = winProductId;
		this.winProductName = winProductName;
		this.winProductPic = winProductPic;
		this.winProductWinner = winProductWinner;
		this.winProductPrice = winProductPrice;
		this.winProductTime = winProductTime;
		this.totalTimes = totalTimes;
		this.remainTimes = remainTimes;
		this.period = period;
		this.isOpen = isOpen;
		this.storeId = storeId;
		WinningNum = winningNum;
		WinnerDoTimes = winnerDoTimes;
		WinnerId = winnerId;
		this.storeName = storeName;
		this.winnerPic = winnerPic;
	}

	public String getWinProductId() {
		return winProductId;
	}

	public void setWinProductId(String winProductId) {
		this.winProductId = winProductId;
	}

	public String getWinProductName() {
		return winProductName;
	}

	public void setWinProductName(String winProductName) {
		this.winProductName = winProductName;
	}

	public String getWinProductPic() {
		// The picture must be non-null, since indexOf is called on it directly. One leading slash
		// is removed and stored back, so "/img/a.png" becomes "img/a.png", and a path starting
		// "//" loses another slash on the next call.
		if (winProductPic.indexOf("/") == 0) {
			winProductPic = winProductPic.substring(1);
		}

		return winProductPic;
	}

	public void setWinProductPic(String winProductPic) {
		this.winProductPic = winProductPic;
	}

	public String getWinProductWinner() {
		// Without a winner name, show the masked 11-digit phone number
		if (winProductWinner == null || winProductWinner.equals("")) {
			// Only a phone of exactly 11 characters is masked: "12345678901" becomes
			// "123****8901", built from the first three and last four characters. Any other phone
			// lets the null or empty name be returned as it is.
			if (phone != null && phone.length() == 11) {
				return phone.substring(0, 3) + "****"
						+ phone.substring(7, 11);
			}
		}
		return winProductWinner;
	}

	public void setWinProductWinner(String winProductWinner) {
		this.winProductWinner = winProductWinner;
	}

	public String getWinProductPrice() {
		return winProductPrice;
	}

	public void setWinProductPrice(String winProductPrice) {
		this.winProductPrice = winProductPrice;
	}

	public String getWinProductTime() {
		return winProductTime;
	}

	public void setWinProductTime(String winProductTime) {
		this.winProductTime = winProductTime;
	}

	public String getTotalTimes() {
		return totalTimes;
	}

	public void setTotalTimes(String totalTimes) {
		this.totalTimes = totalTimes;
	}

	public String getRemainTimes() {
		return remainTimes;
	}

	public void setRemainTimes(String remainTimes) {
		this.remainTimes = remainTimes;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getWinningNum() {
		return WinningNum;
	}

	public void setWinningNum(String winningNum) {
		WinningNum = winningNum;
	}

	public String getWinnerDoTimes() {
		return WinnerDoTimes;
	}

	public void setWinnerDoTimes(String winnerDoTimes) {
		WinnerDoTimes = winnerDoTimes;
	}

	public String getWinnerId() {
		return WinnerId;
	}

	public void setWinnerId(String winnerId) {
		WinnerId = winnerId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getWinnerPic() {
		// Strips the slash the same way as getWinProductPic, but a null path is returned as null
		// instead of failing.
		if (winnerPic != null && winnerPic.indexOf("/") == 0) {
			winnerPic = winnerPic.substring(1);
		}
		return winnerPic;
	}

	public void setWinnerPic(String winnerPic) {
		this.winnerPic = winnerPic;
	}

	public int getProgressint1() {
		// Both counts must parse as floats, or parseFloat throws. With totalTimes "200" and
		// remainTimes "50", f is 150/200 = 0.75 and c is 75, and the cast truncates, so 0.999
		// gives 99. A total of "0" makes the division yield NaN or an infinity, which the cast
		// turns into 0 or an int extreme rather than throwing.
		float a= Float.parseFloat(totalTimes);
		float b= Float.parseFloat(remainTimes);
		float f=(a-b)/a;
		int c=(int) (f*100);
		progressint1=c;
		return progressint1;
	}

	public void setProgressint1(int progressint1) {
		this.progressint1 = progressint1;
	}

}

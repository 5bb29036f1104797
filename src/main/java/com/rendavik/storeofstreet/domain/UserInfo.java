/*
 * Holds a profile as ten strings set once in the constructor. There are no setters, so changing a
 * value means building a new object.
 */
package com.rendavik.storeofstreet.domain;

/**
 * The signed-in user's profile as read by GetUserInfo (the screens read it back from prefs).
 */
public class UserInfo {
	private String UserId, NikeName, Sex, Birthday, Email, Address, IsVip, IsSeller, PicUrl, TelNumber;

	/**
	 * All parameters are Strings in a fixed order, so swapped arguments still compile. Keep each
	 * call in the same order as the fields, IsVip and IsSeller included.
	 */
	public UserInfo(String userId, String nikeName, String sex, String birthday, String email,
			String address, String isVip, String isSeller, String picUrl, String telNumber) {
		UserId = userId;
		NikeName = nikeName;
		Sex = sex;
		Birthday = birthday;
		Email = email;
		Address = address;
		IsVip = isVip;
		IsSeller = isSeller;
		PicUrl = picUrl;
		TelNumber = telNumber;
	}

	public String getUserId() { return UserId; }
	public String getNikeName() { return NikeName; }
	public String getSex() { return Sex; }
	public String getBirthday() { return Birthday; }
	public String getEmail() { return Email; }
	public String getAddress() { return Address; }
	public String getIsVip() { return IsVip; }
	public String getIsSeller() { return IsSeller; }
	public String getPicUrl() { return PicUrl; }
	public String getTelNumber() { return TelNumber; }
}

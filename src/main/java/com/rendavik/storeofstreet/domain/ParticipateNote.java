/*
 * Holds one participant's name, picture path, time, count and phone as strings. Only the full
 * constructor exists, so every field is supplied at creation.
 */
package com.rendavik.storeofstreet.domain;

public class ParticipateNote {

	String participaterName;
	String participaterPic;
	String participateTime;
	String participaterDoTimes;
	String phone;
	
	public ParticipateNote(String participaterName, String participaterPic,
			String participateTime, String participaterDoTimes,String phone) {
		super();
		this.participaterName = participaterName;
		this.participaterPic = participaterPic;
		this.participateTime = participateTime;
		this.participaterDoTimes = participaterDoTimes;
		this.phone = phone;
	}
	
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getParticipaterName() {
		return participaterName;
	}
	public void setParticipaterName(String participaterName) {
		this.participaterName = participaterName;
	}
	public String getParticipaterPic() {
		// A leading slash is removed and written back into the field, so "/upload/a.png" becomes
		// "upload/a.png". Because each call strips again, "//a.png" loses one slash per call. The
		// picture path must be non-null here.
		if (participaterPic.indexOf("/")==0) {
			participaterPic = participaterPic.substring(1);
		}
		return participaterPic;
	}
	public void setParticipaterPic(String participaterPic) {
		this.participaterPic = participaterPic;
	}
	public String getParticipateTime() {
		return participateTime;
	}
	public void setParticipateTime(String participateTime) {
		this.participateTime = participateTime;
	}
	public String getParticipaterDoTimes() {
		return participaterDoTimes;
	}
	public void setParticipaterDoTimes(String participaterDoTimes) {
		this.participaterDoTimes = participaterDoTimes;
	}
	
	
	
}

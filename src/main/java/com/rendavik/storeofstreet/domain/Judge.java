/*
 * Carries one review between Android components by flattening it into a Parcel. The review holds
 * the reviewer's name, picture, phone, time, score and text, plus a title and an image link.
 * writeToParcel writes nine strings in a fixed order. CREATOR.createFromParcel reads them back in
 * that same order into a fresh no-argument instance, so both sequences must change together.
 */
package com.rendavik.storeofstreet.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Review entry passed between screens as a Parcelable.
 */
public class Judge implements Parcelable{

	String judgeId;
	String judgerName;
	String judgerPicUrl;
	String judgeTime;
	String judgeScore;
	String judgeContent;
	String Title;
	String ImageUrl;
	String judgerPhone;
	
	public String getJudgerPhone() {
		return judgerPhone;
	}
	public void setJudgerPhone(String judgerPhone) {
		this.judgerPhone = judgerPhone;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public Judge() {
		super();
	}
	/**
	 * Sets seven fields; Title and ImageUrl stay null until their setters are called.
	 */
	public Judge(String judgeId, String judgerName, String judgerPicUrl,
			String judgeTime, String judgeScore, String judgeContent,String judgerPhone) {
		super();
		this.judgeId = judgeId;
		this.judgerName = judgerName;
		this.judgerPicUrl = judgerPicUrl;
		this.judgeTime = judgeTime;
		this.judgeScore = judgeScore;
		this.judgeContent = judgeContent;
		this.judgerPhone = judgerPhone;
	}
	public String getJudgeId() {
		return judgeId;
	}
	public void setJudgeId(String judgeId) {
		this.judgeId = judgeId;
	}
	public String getJudgerName() {
		return judgerName;
	}
	public void setJudgerName(String judgerName) {
		this.judgerName = judgerName;
	}
	public String getJudgerPicUrl() {
		return judgerPicUrl;
	}
	public void setJudgerPicUrl(String judgerPicUrl) {
		this.judgerPicUrl = judgerPicUrl;
	}
	public String getJudgeTime() {
		return judgeTime;
	}
	public void setJudgeTime(String judgeTime) {
		this.judgeTime = judgeTime;
	}
	public String getJudgeScore() {
		return judgeScore;
	}
	public void setJudgeScore(String judgeScore) {
		this.judgeScore = judgeScore;
	}
	public String getJudgeContent() {
		return judgeContent;
	}
	public void setJudgeContent(String judgeContent) {
		this.judgeContent = judgeContent;
	}
	/**
	 * Prints only the first six review fields; title, image link and phone are left out.
	 */
	@Override
	public String toString() {
		return "Judge [judgeId=" + judgeId + ", judgerName=" + judgerName
				+ ", judgerPicUrl=" + judgerPicUrl + ", judgeTime=" + judgeTime
				+ ", judgeScore=" + judgeScore + ", judgeContent="
				+ judgeContent + "]";
	}
	/**
	 * Returns 0 because only strings are written and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * The flag argument is ignored. Every field is written as a string, null included, and this
	 * order is the contract that createFromParcel depends on.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeString(judgeId);
		dest.writeString(judgerName);
		dest.writeString(judgerPicUrl);
		dest.writeString(judgeTime);
		dest.writeString(judgeScore);
		dest.writeString(judgeContent);
		dest.writeString(Title);
		dest.writeString(ImageUrl);
		dest.writeString(judgerPhone);
	}

	/**
	 * Product's Parcel constructor passes this creator to readTypedList to restore its review
	 * list.
	 */
	public static final Parcelable.Creator<Judge> CREATOR = new Parcelable.Creator<Judge>() {
		@Override
		public Judge[] newArray(int size) {
			return new Judge[size];
		}

		@Override
		public Judge createFromParcel(Parcel source) {
			// Fields are assigned directly rather than through setters, which the anonymous class
			// can do because it is declared inside Judge.
			Judge j = new Judge();

			j.judgeId=source.readString();
			j.judgerName=source.readString();
			j.judgerPicUrl=source.readString();
			j.judgeTime=source.readString();
			j.judgeScore=source.readString();
			j.judgeContent=source.readString();
			j.Title=source.readString();
			j.ImageUrl=source.readString();
			j.judgerPhone=source.readString();

			return j;
		}
	};
}

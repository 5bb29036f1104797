/*
 * Holds a category's name, id and picture URL and implements Parcelable so instances can travel
 * inside an Android Parcel. writeToParcel writes the name, id and picture URL in that order, and
 * CREATOR reads them back in the same order into a new object made by the no-argument constructor.
 * isChecked is never written, so a copy rebuilt from a Parcel always has it false.
 */
package com.rendavik.storeofstreet.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 产品分类
 */
public class Classification implements Parcelable {

	String classifiName;
	String classifiId;
	String classifiPicUrl;
	public boolean isChecked;  //控制当前分类的点击状态
	

	/**
	 * Needed by CREATOR, which fills the fields directly after building the empty object.
	 */
	public Classification(){
		
	}
	
	public Classification(String classifiName, String classifiId,
			String classifiPicUrl) {
		super();
		this.classifiName = classifiName;
		this.classifiId = classifiId;
		this.classifiPicUrl = classifiPicUrl;
	}

	public String getClassifiName() {
		return classifiName;
	}

	public void setClassifiName(String classifiName) {
		this.classifiName = classifiName;
	}

	public String getClassifiId() {
		return classifiId;
	}

	public void setClassifiId(String classifiId) {
		this.classifiId = classifiId;
	}

	public String getClassifiPicUrl() {
		return classifiPicUrl;
	}

	public void setClassifiPicUrl(String classifiPicUrl) {
		this.classifiPicUrl = classifiPicUrl;
	}

	@Override
	public String toString() {
		return "Classification [classifiName=" + classifiName + ", classifiId="
				+ classifiId + ", classifiPicUrl=" + classifiPicUrl + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(classifiName);
		dest.writeString(classifiId);
		dest.writeString(classifiPicUrl);
	}

	public static final Creator<Classification> CREATOR = new Creator<Classification>() {

		public Classification[] newArray(int size) {
			return new Classification[size];
		}

		// The three reads must match the write order; swapping two would silently put the id into
		// classifiName, for example, since all three are strings.
		public Classification createFromParcel(Parcel source) {
			Classification classifi = new Classification();
			classifi.classifiName=source.readString();
			classifi.classifiId=source.readString();
			classifi.classifiPicUrl=source.readString();
			return classifi;
		}
	};


}

/*
 * Groups a store's news post as strings: ID, store and user IDs, title, range, creation date,
 * start and end times, and five content/explanation pairs numbered first through fifth.
 * Implementing Serializable lets the whole bean pass through Java serialization. Every field is
 * public, so direct field access and the getters and setters read and write the same state.
 */
package com.rendavik.storeofstreet.domain;

import java.io.Serializable;

public class StoreNewInfos_Bean implements Serializable {

	/**
	 * Field names start with a capital and the setter parameters do not, so a setter such as
	 * setStoreId(storeId) assigns StoreId without needing this.
	 */
	public String Id;
	public String StoreId;
	public String UserId;
	public String Title;
	public String Range;
	public String CreatedDate;
	public String StartTime;
	/**
	 * Spelled Endtime, unlike StartTime, so its accessors are getEndtime and setEndtime.
	 */
	public String Endtime;
	/**
	 * The five pairs are separate fields rather than a list; an unused slot stays null, so readers
	 * must check each pair on its own.
	 */
	public String FirstContent;
	public String FirstExplain;
	public String SecondContent;
	public String SecondExplain;
	public String ThirdContent;
	public String ThirdExplain;
	public String FourthContent;
	public String FourthExplain;
	public String FifthContent;
	public String FifthExplain;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getStoreId() {
		return StoreId;
	}

	public void setStoreId(String storeId) {
		StoreId = storeId;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getRange() {
		return Range;
	}

	public void setRange(String range) {
		Range = range;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getEndtime() {
		return Endtime;
	}

	public void setEndtime(String endtime) {
		Endtime = endtime;
	}

	public String getFirstContent() {
		return FirstContent;
	}

	public void setFirstContent(String firstContent) {
		FirstContent = firstContent;
	}

	public String getFirstExplain() {
		return FirstExplain;
	}

	public void setFirstExplain(String firstExplain) {
		FirstExplain = firstExplain;
	}

	public String getSecondContent() {
		return SecondContent;
	}

	public void setSecondContent(String secondContent) {
		SecondContent = secondContent;
	}

	public String getSecondExplain() {
		return SecondExplain;
	}

	public void setSecondExplain(String secondExplain) {
		SecondExplain = secondExplain;
	}

	public String getThirdContent() {
		return ThirdContent;
	}

	public void setThirdContent(String thirdContent) {
		ThirdContent = thirdContent;
	}

	public String getThirdExplain() {
		return ThirdExplain;
	}

	public void setThirdExplain(String thirdExplain) {
		ThirdExplain = thirdExplain;
	}

	public String getFourthContent() {
		return FourthContent;
	}

	public void setFourthContent(String fourthContent) {
		FourthContent = fourthContent;
	}

	public String getFourthExplain() {
		return FourthExplain;
	}

	public void setFourthExplain(String fourthExplain) {
		FourthExplain = fourthExplain;
	}

	public String getFifthContent() {
		return FifthContent;
	}

	public void setFifthContent(String fifthContent) {
		FifthContent = fifthContent;
	}

	public String getFifthExplain() {
		return FifthExplain;
	}

	public void setFifthExplain(String fifthExplain) {
		FifthExplain = fifthExplain;
	}

}

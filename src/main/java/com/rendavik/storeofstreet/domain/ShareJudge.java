/*
 * Carries one comment from the share square as plain values: commenter avatar, nickname, time,
 * text and a list of picture addresses. The five-argument constructor sets all of them at once.
 */
package com.rendavik.storeofstreet.domain;

import java.util.List;

/**
 * 分享广场评论实体类
 *         
 */
public class ShareJudge {

	String judgeUserPic; // 评论人头像
	String judgeUserName; // 评论人昵称
	String judgeTime; // 评论时间
	String judgeContent; // 评论内容
	List<String> judgePics; //评论晒图
	
	public ShareJudge(String judgeUserPic, String judgeUserName,
			String judgeTime, String judgeContent, List<String> judgePics) {
		this.judgeUserPic = judgeUserPic;
		this.judgeUserName = judgeUserName;
		this.judgeTime = judgeTime;
		this.judgeContent = judgeContent;
		// Stores the caller's list reference directly, so later changes to that list show through
		// getJudgePics.
		this.judgePics = judgePics;
	}

	public String getJudgeUserPic() {
		// Strips a single leading slash and writes the result back to the field, so each call
		// removes one more: "//a.jpg" reads as "/a.jpg" the first time and "a.jpg" the second. A
		// null avatar throws NullPointerException here.
		if(judgeUserPic.indexOf("/")==0){
			judgeUserPic = judgeUserPic.substring(1);
		}
		return judgeUserPic;
	}

	public void setJudgeUserPic(String judgeUserPic) {
		this.judgeUserPic = judgeUserPic;
	}

	public String getJudgeUserName() {
		return judgeUserName;
	}

	public void setJudgeUserName(String judgeUserName) {
		this.judgeUserName = judgeUserName;
	}

	public String getJudgeTime() {
		return judgeTime;
	}

	public void setJudgeTime(String judgeTime) {
		this.judgeTime = judgeTime;
	}

	public String getJudgeContent() {
		return judgeContent;
	}

	public void setJudgeContent(String judgeContent) {
		this.judgeContent = judgeContent;
	}

	public List<String> getJudgePics() {
		return judgePics;
	}

	public void setJudgePics(List<String> judgePics) {
		this.judgePics = judgePics;
	}

	
	
}

package com.rendavik.storeofstreet.domain;

import java.io.Serializable;

/**
 * One system notice, personal message or store push (User26/27/28 lists); a push keeps its title in Content and the store id in SendId.
 */
public class PersonalMessage_Bean implements Serializable {
	/**
	 * Type tells the three lists apart only as raw text. For a store push, read Content as the
	 * title and SendId as the store id.
	 */
	private String MsgId, Content, CreatedDate, SendId, TxtId, Type;

	public String getMsgId() { return MsgId; }
	public void setMsgId(String msgId) { MsgId = msgId; }
	public String getContent() { return Content; }
	public void setContent(String content) { Content = content; }
	public String getCreatedDate() { return CreatedDate; }
	public void setCreatedDate(String createdDate) { CreatedDate = createdDate; }
	public String getSendId() { return SendId; }
	public void setSendId(String sendId) { SendId = sendId; }
	public String getTxtId() { return TxtId; }
	public void setTxtId(String txtId) { TxtId = txtId; }
	public String getType() { return Type; }
	public void setType(String type) { Type = type; }
}

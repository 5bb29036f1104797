/*
 * Holds a keyword's name, id and type code as strings, all set by the single constructor and
 * changeable through setters.
 */
package com.rendavik.storeofstreet.domain;

/**
 * 热搜关键字
 */
public class HotSearchKeyword {

	String keyWordsName; // 关键字名称
	String keyWordsId; // 关键字Id
	String keyWordsType; // 关键字类型(1:产品2：商户3：评论)

	public HotSearchKeyword(String keyWordsName, String keyWordsId,
			String keyWordsType) {
		super();
		this.keyWordsName = keyWordsName;
		this.keyWordsId = keyWordsId;
		this.keyWordsType = keyWordsType;
	}

	public String getKeyWordsName() {
		return keyWordsName;
	}

	public void setKeyWordsName(String keyWordsName) {
		this.keyWordsName = keyWordsName;
	}

	public String getKeyWordsId() {
		return keyWordsId;
	}

	public void setKeyWordsId(String keyWordsId) {
		this.keyWordsId = keyWordsId;
	}

	/**
	 * The type code is a String, so callers must compare it with equals, since == checks identity
	 * rather than content.
	 */
	public String getKeyWordsType() {
		return keyWordsType;
	}

	public void setKeyWordsType(String keyWordsType) {
		this.keyWordsType = keyWordsType;
	}

}

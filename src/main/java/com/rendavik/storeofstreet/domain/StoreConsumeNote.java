/*
 * Holds one store consumption record (ID, what was bought, when and how much) as four strings. It
 * is built either empty and filled by setters, or all at once through the four-argument
 * constructor.
 */
package com.rendavik.storeofstreet.domain;

/**
 * @Description 店铺消费记录
 *         
 */
public class StoreConsumeNote {
	String storeConsumeNoteId;// 消费明细ID
	String storeConsumeNoteBuyWhat;// 消费项目
	String storeConsumeNoteTime;// 消费时间
	String storeConsumeNoteMoney;// 消费金额

	/**
	 * Leaves all four fields null, so callers must set each one they intend to read.
	 */
	public StoreConsumeNote() {

	}

	public StoreConsumeNote(String storeConsumeNoteId,
			String storeConsumeNoteBuyWhat, String storeConsumeNoteTime,
			String storeConsumeNoteMoney) {
		this.storeConsumeNoteId = storeConsumeNoteId;
		this.storeConsumeNoteBuyWhat = storeConsumeNoteBuyWhat;
		this.storeConsumeNoteTime = storeConsumeNoteTime;
		this.storeConsumeNoteMoney = storeConsumeNoteMoney;
	}

	public String getStoreConsumeNoteId() {
		return storeConsumeNoteId;
	}

	public void setStoreConsumeNoteId(String storeConsumeNoteId) {
		this.storeConsumeNoteId = storeConsumeNoteId;
	}

	public String getStoreConsumeNoteBuyWhat() {
		return storeConsumeNoteBuyWhat;
	}

	public void setStoreConsumeNoteBuyWhat(String storeConsumeNoteBuyWhat) {
		this.storeConsumeNoteBuyWhat = storeConsumeNoteBuyWhat;
	}

	public String getStoreConsumeNoteTime() {
		return storeConsumeNoteTime;
	}

	public void setStoreConsumeNoteTime(String storeConsumeNoteTime) {
		this.storeConsumeNoteTime = storeConsumeNoteTime;
	}

	/**
	 * Returns the amount as stored text; any sum or comparison must parse it first, and nothing
	 * here checks its format.
	 */
	public String getStoreConsumeNoteMoney() {
		return storeConsumeNoteMoney;
	}

	public void setStoreConsumeNoteMoney(String storeConsumeNoteMoney) {
		this.storeConsumeNoteMoney = storeConsumeNoteMoney;
	}

}

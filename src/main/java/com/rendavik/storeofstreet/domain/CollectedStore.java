/*
 * Pairs an id with a StoreInfo held by reference and requires both at construction, as it has no
 * no-argument constructor; changes made to that StoreInfo elsewhere show through getStoreInfo.
 */
package com.rendavik.storeofstreet.domain;

/**
 * 收藏的店铺
 */
public class CollectedStore {

	String collectedStoreId;
	StoreInfo storeInfo;

	public CollectedStore(String collectedStoreId, StoreInfo storeInfo) {
		super();
		this.collectedStoreId = collectedStoreId;
		this.storeInfo = storeInfo;
	}

	public String getCollectedStoreId() {
		return collectedStoreId;
	}

	public void setCollectedStoreId(String collectedStoreId) {
		this.collectedStoreId = collectedStoreId;
	}

	public StoreInfo getStoreInfo() {
		return storeInfo;
	}

	public void setStoreInfo(StoreInfo storeInfo) {
		this.storeInfo = storeInfo;
	}

}

/*
 * Holds one recommended store's name, ID, picture address and description as plain strings. It is
 * filled either by the four-argument constructor or by the no-argument constructor followed by
 * setters, and toString renders it for logging.
 */
package com.rendavik.storeofstreet.domain;

/**
 *         首页界面推荐店铺信息
 */
public class RecommendStore {
    String storeName; // 商铺名称
    String storeId; // 商铺ID
    String storePicUrl; // 商铺图片地址
    String storeInstruction; // 商铺信息

    /**
     * Leaves every field null, so a caller using this constructor must set each value it later
     * reads.
     */
    public RecommendStore() {
    }

    public RecommendStore(String storeName, String storeId, String storePicUrl, String storeInstruction) {
        this.storeName = storeName;
        this.storeId = storeId;
        this.storePicUrl = storePicUrl;
        this.storeInstruction = storeInstruction;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStorePicUrl() {
        return storePicUrl;
    }

    public void setStorePicUrl(String storePicUrl) {
        this.storePicUrl = storePicUrl;
    }

    public String getStoreInstruction() {
        return storeInstruction;
    }

    public void setStoreInstruction(String storeInstruction) {
        this.storeInstruction = storeInstruction;
    }

    @Override
    public String toString() {
        // Concatenates all four fields in declaration order; a null field prints as the text
        // "null" rather than throwing.
        return "RecommendStore [storeName=" + storeName +
                ", storeId=" + storeId +
                ", storePicUrl=" + storePicUrl +
                ", storeInstruction=" + storeInstruction + "]";
    }


}

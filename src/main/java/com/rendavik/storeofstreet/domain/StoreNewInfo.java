/*
 * Holds one store news entry as strings: an ID, the content and an explanatory note such as a
 * price. It is created empty or through the three-argument constructor.
 */
package com.rendavik.storeofstreet.domain;

/**
 * @Description 店铺最新动态
 *        
 */
public class StoreNewInfo {
    String newInfoId;// 动态ID
    String newInfoContent;// 动态内容
    String newInfoExplain;// 动态说明 如 2元钱一张

    /**
     * Leaves every field null until its setter is called.
     */
    public StoreNewInfo() {

    }

    public StoreNewInfo(String newInfoId, String newInfoContent,
            String newInfoExplain) {
        this.newInfoId = newInfoId;
        this.newInfoContent = newInfoContent;
        this.newInfoExplain = newInfoExplain;
    }

    public String getNewInfoId() {
        return newInfoId;
    }

    public void setNewInfoId(String newInfoId) {
        this.newInfoId = newInfoId;
    }

    public String getNewInfoContent() {
        return newInfoContent;
    }

    public void setNewInfoContent(String newInfoContent) {
        this.newInfoContent = newInfoContent;
    }

    public String getNewInfoExplain() {
        return newInfoExplain;
    }

    public void setNewInfoExplain(String newInfoExplain) {
        this.newInfoExplain = newInfoExplain;
    }

}

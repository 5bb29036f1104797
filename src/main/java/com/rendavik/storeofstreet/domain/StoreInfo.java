/*
 * Describes one store as twelve private strings: ID, name, address, phone, picture, number, owner,
 * line of business, introduction, score, image ID and distance. As a Parcelable, writeToParcel
 * writes the fields in declaration order, and CREATOR reads them back in the same order into an
 * object made by the no-argument constructor. toString lists every field for logging.
 * getStorePicUrl is the one accessor that alters its field.
 */
package com.rendavik.storeofstreet.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description 店铺信息
 *        
 */
public class StoreInfo implements Parcelable {

    private String storeId; // 店铺ID
    private String storeName; // 店铺名称
    private String storeAddress; // 街道地址
    private String storeTelNumber; // 电话号码
    private String storePicUrl; // 图片地址
    private String storeNumber; // 商铺编号
    private String storeOwner; // 店主名称
    private String storeDoWhat; // 经营的产品
    private String storeInstruction; // 商铺简介
    /**
     * Score and distance are strings too, so sorting or arithmetic on them needs parsing at the
     * call site.
     */
    private String storeScore; // 商铺评分
    private String storeImageId; // 店铺图片ID
    private String storeDistance; // 商铺距离
    
    /**
     * CREATOR uses this and then fills the private fields straight from the parcel; for any other
     * caller every field starts null.
     */
    public StoreInfo() {
        super();
    }
    public StoreInfo(String storeId, String storeName, String storeAddress, String storeTelNumber, String storePicUrl,
            String storeNumber, String storeOwner, String storeDoWhat, String storeInstruction, String storeScore,
            String storeImageId, String storeDistance) {
        super();
        this.storeId = storeId;
        this.storeName = storeName;
        this.storeAddress = storeAddress;
        this.storeTelNumber = storeTelNumber;
        this.storePicUrl = storePicUrl;
        this.storeNumber = storeNumber;
        this.storeOwner = storeOwner;
        this.storeDoWhat = storeDoWhat;
        this.storeInstruction = storeInstruction;
        this.storeScore = storeScore;
        this.storeImageId = storeImageId;
        this.storeDistance = storeDistance;
    }
    public String getStoreId() {
        return storeId;
    }
    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
    public String getStoreName() {
        return storeName;
    }
    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
    public String getStoreAddress() {
        return storeAddress;
    }
    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }
    public String getStoreTelNumber() {
        return storeTelNumber;
    }
    public void setStoreTelNumber(String storeTelNumber) {
        this.storeTelNumber = storeTelNumber;
    }
    public String getStorePicUrl() {
        // Removes one leading slash and saves the result, so "/upload/s.jpg" becomes
        // "upload/s.jpg"; repeated calls keep stripping while a slash leads, and a null URL throws
        // NullPointerException.
        if (storePicUrl.indexOf("/") == 0) {
            storePicUrl = storePicUrl.substring(1);
        }
        return storePicUrl;
    }
    public void setStorePicUrl(String storePicUrl) {
        this.storePicUrl = storePicUrl;
    }
    public String getStoreNumber() {
        return storeNumber;
    }
    public void setStoreNumber(String storeNumber) {
        this.storeNumber = storeNumber;
    }
    public String getStoreOwner() {
        return storeOwner;
    }
    public void setStoreOwner(String storeOwner) {
        this.storeOwner = storeOwner;
    }
    public String getStoreDoWhat() {
        return storeDoWhat;
    }
    public void setStoreDoWhat(String storeDoWhat) {
        this.storeDoWhat = storeDoWhat;
    }
    public String getStoreInstruction() {
        return storeInstruction;
    }
    public void setStoreInstruction(String storeInstruction) {
        this.storeInstruction = storeInstruction;
    }
    public String getStoreScore() {
        return storeScore;
    }
    public void setStoreScore(String storeScore) {
        this.storeScore = storeScore;
    }
    public String getStoreImageId() {
        return storeImageId;
    }
    public void setStoreImageId(String storeImageId) {
        this.storeImageId = storeImageId;
    }
    public String getStoreDistance() {
        return storeDistance;
    }
    public void setStoreDistance(String storeDistance) {
        this.storeDistance = storeDistance;
    }
    
    @Override
    public String toString() {
        // Reads storePicUrl directly rather than through its getter, so it shows the URL as
        // stored, including any leading slash not yet stripped.
        return "StoreInfo [storeId=" + storeId + ", storeName=" + storeName + ", storeAddress=" + storeAddress
                + ", storeTelNumber=" + storeTelNumber + ", storePicUrl=" + storePicUrl + ", storeNumber=" + storeNumber
                + ", storeOwner=" + storeOwner + ", storeDoWhat=" + storeDoWhat + ", storeInstruction="
                + storeInstruction + ", storeScore=" + storeScore + ", storeImageId=" + storeImageId
                + ", storeDistance=" + storeDistance + "]";
    }
    @Override
    public int describeContents() {
        // Zero signals that none of the twelve strings needs special handling such as a file
        // descriptor.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        // This order is the format shared with createFromParcel, with store ID first and distance
        // last. The two methods must change together, or every later field is read into the wrong
        // slot.
        dest.writeString(storeId);
        dest.writeString(storeName);
        dest.writeString(storeAddress);
        dest.writeString(storeTelNumber);
        // Writes the stored URL, which keeps its leading slash unless getStorePicUrl ran earlier.
        dest.writeString(storePicUrl);
        dest.writeString(storeNumber);
        dest.writeString(storeOwner);
        dest.writeString(storeDoWhat);
        dest.writeString(storeInstruction);
        dest.writeString(storeScore);
        dest.writeString(storeImageId);
        dest.writeString(storeDistance);
    }
    /**
     * Android finds this creator by the static field name CREATOR, so renaming it breaks
     * unparceling.
     */
    public static Parcelable.Creator<StoreInfo> CREATOR = new Parcelable.Creator<StoreInfo>() {

        @Override
        public StoreInfo[] newArray(int arg0) {
            return new StoreInfo[arg0];
        }

        @Override
        public StoreInfo createFromParcel(Parcel source) {
            // The anonymous creator sits inside StoreInfo, so it can assign the private fields,
            // and its reads mirror writeToParcel's order one for one.
            StoreInfo storeInfo = new StoreInfo();
            storeInfo.storeId=source.readString();
            storeInfo.storeName=source.readString();
            storeInfo.storeAddress=source.readString();
            storeInfo.storeTelNumber=source.readString();
            storeInfo.storePicUrl=source.readString();
            storeInfo.storeNumber=source.readString();
            storeInfo.storeOwner=source.readString();
            storeInfo.storeDoWhat=source.readString();
            storeInfo.storeInstruction=source.readString();
            storeInfo.storeScore=source.readString();
            storeInfo.storeImageId=source.readString();
            storeInfo.storeDistance=source.readString();
            return storeInfo;
        }
        
    };

}

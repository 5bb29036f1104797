/*
 * Represents one shopping-cart line as strings: product ID, name, picture, price, quantity, owning
 * store and a selected flag. As a Parcelable, writeToParcel flattens the nine fields in a fixed
 * order and the static CREATOR reads them back in that same order. The fields are public, so
 * callers can bypass the setters and the picture getter's slash stripping. No constructor is
 * declared, so CREATOR relies on the implicit no-argument one.
 */
package com.rendavik.storeofstreet.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 购物车数据实体类
 */
public class ShopCartItem implements Parcelable {
    
    public String shopCartItemId;
    public String shopCartItemProductId;
    public String shopCartItemProductName;
    public String shopCartItemProductPicUrl; 
    public String shopCartItemProductPrice;
    public String shopCartItemProductQuantity;
    public String shopCartItemProductStoreName;
    public String shopCartItemProductStoreId;
    /**
     * Kept as a string like the other fields; this class never interprets its value.
     */
    public String shopCartItemProductSelected;
    public String getShopCartItemId() {
        return shopCartItemId;
    }
    public void setShopCartItemId(String shopCartItemId) {
        this.shopCartItemId = shopCartItemId;
    }
    public String getShopCartItemProductName() {
        return shopCartItemProductName;
    }
    public void setShopCartItemProductName(String shopCartItemProductName) {
        this.shopCartItemProductName = shopCartItemProductName;
    }
    public String getShopCartItemProductPicUrl() {
        // Strips one leading slash per call and stores the trimmed value back, so "/img/a.png"
        // reads as "img/a.png". A stored "//x" needs two reads to lose both slashes, and a null
        // URL throws NullPointerException.
        if (shopCartItemProductPicUrl.indexOf("/") == 0) {
            shopCartItemProductPicUrl = shopCartItemProductPicUrl.substring(1);
        }
        return shopCartItemProductPicUrl;
    }
    public void setShopCartItemProductPicUrl(String shopCartItemProductPicUrl) {
        this.shopCartItemProductPicUrl = shopCartItemProductPicUrl;
    }
    public String getShopCartItemProductPrice() {
        return shopCartItemProductPrice;
    }
    public void setShopCartItemProductPrice(String shopCartItemProductPrice) {
        this.shopCartItemProductPrice = shopCartItemProductPrice;
    }
    public String getShopCartItemProductQuantity() {
        return shopCartItemProductQuantity;
    }
    public void setShopCartItemProductQuantity(String shopCartItemProductQuantity) {
        this.shopCartItemProductQuantity = shopCartItemProductQuantity;
    }
    public String getShopCartItemProductId() {
        return shopCartItemProductId;
    }
    public void setShopCartItemProductId(String shopCartItemProductId) {
        this.shopCartItemProductId = shopCartItemProductId;
    }
    public String getShopCartItemProductStoreName() {
        return shopCartItemProductStoreName;
    }
    public void setShopCartItemProductStoreName(String shopCartItemProductStoreName) {
        this.shopCartItemProductStoreName = shopCartItemProductStoreName;
    }
    public String getShopCartItemProductStoreId() {
        return shopCartItemProductStoreId;
    }
    public void setShopCartItemProductStoreId(String shopCartItemProductStoreId) {
        this.shopCartItemProductStoreId = shopCartItemProductStoreId;
    }
    public String getShopCartItemProductSelected() {
        return shopCartItemProductSelected;
    }
    public void setShopCartItemProductSelected(String shopCartItemProductSelected) {
        this.shopCartItemProductSelected = shopCartItemProductSelected;
    }

        @Override
        public int describeContents() {
                // Returns 0 because the item holds only strings and no file descriptors.
                return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int arg1) {
                // This write order (ID, name, picture, price, quantity, product ID, store name,
                // store ID, selected) is the contract createFromParcel reads back. Adding,
                // removing or reordering a field here without the same change there shifts every
                // later value into the wrong field.
                dest.writeString(shopCartItemId);
                dest.writeString(shopCartItemProductName);
                // Writes the field as currently stored, so the parcel carries the slash-stripped
                // form only if the getter ran before parceling.
                dest.writeString(shopCartItemProductPicUrl);
                dest.writeString(shopCartItemProductPrice);
                dest.writeString(shopCartItemProductQuantity);
                dest.writeString(shopCartItemProductId);
                dest.writeString(shopCartItemProductStoreName);
                dest.writeString(shopCartItemProductStoreId);
                dest.writeString(shopCartItemProductSelected);
        }
        
        /**
         * Android locates the unparceling factory by the static field name CREATOR, so it must
         * keep that exact name.
         */
        public static Parcelable.Creator<ShopCartItem> CREATOR = new Parcelable.Creator<ShopCartItem>() {

                @Override
                public ShopCartItem[] newArray(int size) {
                        // Returns an array of the requested size with every slot null.
                        return new ShopCartItem[size];
                }
                @Override
                public ShopCartItem createFromParcel(Parcel source) {
                	// Builds through the implicit no-argument constructor and assigns the public
                	// fields directly, consuming strings in the order writeToParcel produced them.
                	ShopCartItem shopCartItem = new ShopCartItem();
                	shopCartItem.shopCartItemId=source.readString();
                	shopCartItem.shopCartItemProductName=source.readString();
                	shopCartItem.shopCartItemProductPicUrl=source.readString();
                	shopCartItem.shopCartItemProductPrice=source.readString();
                	shopCartItem.shopCartItemProductQuantity=source.readString();
                	shopCartItem.shopCartItemProductId=source.readString();
                	shopCartItem.shopCartItemProductStoreName=source.readString();
                	shopCartItem.shopCartItemProductStoreId=source.readString();
                	shopCartItem.shopCartItemProductSelected=source.readString();
                        return shopCartItem;
                }
        };
}

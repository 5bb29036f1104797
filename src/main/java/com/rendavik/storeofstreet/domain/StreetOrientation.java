/*
 * Holds the left and right street names shown on the home page as two strings. They are set
 * together by the two-argument constructor, or one at a time after the no-argument constructor.
 */
package com.rendavik.storeofstreet.domain;

/**
 * @Description 首页获取左边右边街道名 类
 *        
 */
public class StreetOrientation {
    String streetLeftOrientation;// 左边街道名字
    String streetRightOrientation;// 右边街道名字

    public StreetOrientation(String streetLeftOrientation,
            String streetRightOrientation) {
        this.streetLeftOrientation = streetLeftOrientation;
        this.streetRightOrientation = streetRightOrientation;
    }

    /**
     * Both names stay null until their setters run.
     */
    public StreetOrientation() {
    }

    public String getStreetLeftOrientation() {
        return streetLeftOrientation;
    }

    public void setStreetLeftOrientation(String streetLeftOrientation) {
        this.streetLeftOrientation = streetLeftOrientation;
    }

    public String getStreetRightOrientation() {
        return streetRightOrientation;
    }

    public void setStreetRightOrientation(String streetRightOrientation) {
        this.streetRightOrientation = streetRightOrientation;
    }

}

/*
 * Callback contract letting a banner delegate displaying and click handling for one image of a
 * list.
 */
package com.rendavik.storeofstreet.interf;

import android.widget.ImageView;

import java.util.List;

public interface BannerEvent {//banner事件
	public <T> void  disPlayBannerImages(List<T> images,int position,ImageView imageView);
	public <T> void  clickPic(List<T> strings,int position,ImageView imageView);
}

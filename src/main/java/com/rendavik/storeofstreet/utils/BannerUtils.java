/*
 * Turns a list of banner items into a swipeable ViewPager that can also advance by itself, with a
 * row of dot indicators. Each page is a plain ImageView, and BannerEvent loads its image and
 * handles its click, given the list and the page index. Auto-advance is a Handler that posts
 * message 1 every 5000 ms. That Handler is kept in the pager's tag, so building a second banner on
 * the same pager first cancels the earlier one. Touching the pager pauses the timer, and lifting
 * or cancelling restarts it; startTimerShow and stopTimerShow give callers the same control.
 */
package com.rendavik.storeofstreet.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rendavik.app.viewpager.MyPageChangeListener;
import com.rendavik.app.viewpager.ViewPagerAdapter;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.interf.BannerEvent;

import java.util.ArrayList;
import java.util.List;

public class BannerUtils<T> {
	
	/**
	 * True while a finger is on the pager; while it is set, the timer message neither advances nor
	 * re-posts.
	 */
	boolean ontouch = false;
	private ViewPager viewpagerInner;
	private Context context;
	
	private BannerEvent bannerEvent;
	private List<T> list;
	ImageView.ScaleType scaleType;
	
	public BannerUtils(Context context, BannerEvent bannerEvent, List<T> list, ViewPager viewpagerInner, LinearLayout indicator, boolean timerShow){
		this.context = context;
		this.bannerEvent = bannerEvent;
		this.list = list;
		this.viewpagerInner = viewpagerInner;
		this.timerShow = timerShow;
		// This constructor defaults pages to FIT_XY; the other constructor takes the scale type as
		// a parameter.
		this.scaleType = ImageView.ScaleType.FIT_XY;
		
		initViewPagers(list, viewpagerInner, indicator);
	}
	
	public BannerUtils(Context context, BannerEvent bannerEvent, List<T> list, ViewPager viewpagerInner, LinearLayout indicator, boolean timerShow, ImageView.ScaleType scaleType){
		this.context = context;
		this.bannerEvent = bannerEvent;
		this.list = list;
		this.viewpagerInner = viewpagerInner;
		this.timerShow = timerShow;
		this.scaleType = scaleType;
		
		initViewPagers(list, viewpagerInner, indicator);
	}
	
	/**
	 * With an empty list, only the indicator row is cleared: no adapter or handler is set, so the
	 * timer methods do nothing.
	 */
	private <T> void initViewPagers(final List<T> list, final ViewPager viewpagerInner, final LinearLayout indicator){
		int pic_size = list.size();
		
		ImageView[] indicatorImgs = initIndicators(indicator, pic_size);
		
		if(pic_size > 0){
			List<View> list_img = new ArrayList<View>();
			
			for(int i = 0; i < pic_size; i++){
				ImageView iv_banner = new ImageView(context);
				iv_banner.setPadding(0, 0, 0, 0);
				iv_banner.setScaleType(scaleType);
				
				bannerEvent.disPlayBannerImages(list, i, iv_banner);
				list_img.add(iv_banner);
				
				// Copied to a final local so each click listener reports its own page index.
				final int pos = i;
				iv_banner.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						bannerEvent.clickPic(list, pos, iv_banner);
					}
				});
			}
			
			ViewPagerAdapter pageAdapter = new ViewPagerAdapter(list_img);
			viewpagerInner.setAdapter(pageAdapter);
			viewpagerInner.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View arg0, MotionEvent ev) {
					// Returning false leaves the touch to the pager, so swiping still works while
					// the timer is paused.
					if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL){
						ontouch = false;
						startTimerShow();
					}else{
						stopTimerShow();
						ontouch = true;
					}
					return false;
				}
			});
			viewpagerInner.setCurrentItem(0);
			
			MyPageChangeListener listener = new MyPageChangeListener();
			viewpagerInner.setOnPageChangeListener(listener);
			listener.setOnPageSelectedListener(new MyPageChangeListener.PageSelectedListener() {
				@Override
				public void selected(int index) {
					// Resets every dot, then highlights the selected one; there is one dot per
					// item, so index must be below the list size.
					for(int i = 0;i < indicatorImgs.length;i++){
						indicatorImgs[i].setBackgroundResource(R.drawable.icon_banner_selected_not);
					}
					indicatorImgs[index].setBackgroundResource(R.drawable.icon_banner_selected);
				}
			});
			
			// 同一个ViewPager先停止已绑定的Handler，再绑定新的Handler
			if(viewpagerInner.getTag() instanceof Handler){
				((Handler) viewpagerInner.getTag()).removeMessages(1);
				// Clearing the tag makes the next check build a fresh Handler bound to this list
				// and pager.
				viewpagerInner.setTag(null);
			}
			if(viewpagerInner.getTag() == null){
				handler = new Handler(){
					@Override
					public void handleMessage(Message msg) {
						if(msg.what == 1){
							if(!ontouch && list.size()>0){
								// Wraps around: with 3 items the timer shows 1, 2, 0, 1 and so on.
								// currentItem counts only timer steps, because swipes update the
								// dots but not this counter.
								currentItem = (currentItem+1)%list.size();
								viewpagerInner.setCurrentItem(currentItem);
								// Re-posting forms the 5000 ms chain; it stops once ontouch is set
								// and resumes through startTimerShow.
								handler.sendEmptyMessageDelayed(1, 5000);
							}
						}
					}
				};
				viewpagerInner.setTag(handler);
			}else{
				handler = (Handler) viewpagerInner.getTag();
			}
			
			if(timerShow){
				startTimerShow();
			}
			
		}
	}
	
	/**
	 * Rebuilds the dot row from scratch: picSize dots of 10x10 with margins, the first one shown
	 * as selected.
	 */
	private ImageView[] initIndicators(LinearLayout indicator, int picSize){
		indicator.removeAllViews();
		
		ImageView[] indicator_imgs = new ImageView[picSize];
		for(int i = 0; i < picSize; i++){
			ImageView imgView = new ImageView(context);
	        LinearLayout.LayoutParams params_linear = new LinearLayout.LayoutParams(10,10);
	        params_linear.setMargins(7, 5, 7, 5);
	        imgView.setLayoutParams(params_linear);
	        indicator_imgs[i] = imgView;
	        
			if(i==0){
				indicator_imgs[i].setBackgroundResource(R.drawable.icon_banner_selected);
	        }else{
	            indicator_imgs[i].setBackgroundResource(R.drawable.icon_banner_selected_not);
	        }
			indicator.addView(indicator_imgs[i]);
		}
		
		return indicator_imgs;
	}

	private int currentItem = 0;
	private Handler handler = null;
	private boolean timerShow;
	
	public void startTimerShow(){
		if(handler != null){
			// Dropping any pending message first keeps a single timer chain, so repeated calls
			// only restart the countdown.
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 5000);
		}
	}
	
	public void stopTimerShow(){
		if(handler != null){
			handler.removeMessages(1);
		}
	}
}

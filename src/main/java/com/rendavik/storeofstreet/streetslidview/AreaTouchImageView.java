/*
 * An ImageView meant to report taps on hot areas. setTouchArea stores the area list and scale and
 * switches detection on, and setOnTouchAreaListener stores the callback. On ACTION_DOWN, once
 * detection is on, onTouchEvent asks isInArea for the area under the touch. When it gets one and a
 * listener is set, it passes that area's id, type, name and link to the listener. Every event, hit
 * or not, then goes on to ImageView's own touch handling.
 */
package com.rendavik.storeofstreet.streetslidview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.rendavik.storeofstreet.domain.HotArea;

import java.util.List;

public class AreaTouchImageView extends ImageView {

	private boolean isSetTouchArea;
	private List<HotArea> listHotArea;
	private float scale;
	private TouchArea touchArea;

	private Paint mPaint = new Paint();

	public AreaTouchImageView(Context context) {
		// The one- and two-argument constructors both delegate here, so the paint is set up in one
		// place for every way the view is created.
		this(context, null);
	}

	public AreaTouchImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AreaTouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE); // 空芯
		mPaint.setColor(Color.WHITE); // 颜色
		mPaint.setStrokeWidth(1); // 宽度
		// The dash pattern is 5 px drawn, 5 px gap, repeated, starting at phase 1.
		PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);// 虚线
		mPaint.setPathEffect(effects);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// The raw getAction value carries pointer-index bits for extra fingers, so only the first
		// finger's press equals ACTION_DOWN.
		int actionId = event.getAction();

		float x = event.getX();
		float y = event.getY();

		switch (actionId) {

		case MotionEvent.ACTION_DOWN:

			if (isSetTouchArea == true) {

				HotArea areaNode = isInArea(x, y);
				if (areaNode != null) {

					if (touchArea != null) {

						touchArea.onTouchArea(areaNode.getHotAreaId(),
								areaNode.getHotAreaType(),
								areaNode.getHotAreaName(),
								areaNode.getHotAreaLink());

					}
				}
			}
			break;
		default:

			break;
		}

		// The base result decides whether the rest of the gesture reaches this view. An unconsumed
		// ACTION_DOWN stops later events of that gesture.
		return super.onTouchEvent(event);
	}

	/**
	 * Replaces any earlier list. Nothing turns isSetTouchArea off again, so detection stays on for
	 * this view's life.
	 */
	public void setTouchArea(List<HotArea> listHotArea, float scale) {
		this.listHotArea = listHotArea;
		this.scale = scale;
		isSetTouchArea = true;
	}

	public void setOnTouchAreaListener(TouchArea touchArea) {
		this.touchArea = touchArea;
	}

	private HotArea isInArea(float x, float y) {

		return null;
	}

	/**
	 * 热区设置接口
	 */
	public interface TouchArea {

		/**
		 * The arguments are the hit HotArea's id, type, name and link, in that order.
		 */
		public void onTouchArea(String hotAreaId, String hotAreaType,
				String hotAreaName, String hotAreaLink);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
	}

}

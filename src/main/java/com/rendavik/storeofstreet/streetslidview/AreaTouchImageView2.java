/*
 * An ImageView that turns short presses on rectangular hot areas into callbacks. setTouchArea
 * supplies the HotArea list and switches detection on. On ACTION_DOWN, isInArea converts each
 * area's percentages into pixels of the current view size and returns the first rectangle
 * containing the touch. onTouchEvent keeps that hit in area and the press time in time1. An
 * ACTION_UP less than a second later passes the remembered area's id, type, name and link to the
 * listener.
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

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Iterator;
import java.util.List;

public class AreaTouchImageView2 extends ImageView {

	private boolean isSetTouchArea;
	private List<HotArea> listHotArea;
	private float scale;
	private TouchArea touchArea;
	/**
	 * Set on ACTION_DOWN, read on the following ACTION_UP, and cleared once the callback has
	 * fired.
	 */
	private HotArea area = null;
	/**
	 * time1 and time2 are wall-clock milliseconds from System.currentTimeMillis, taken at press
	 * and release.
	 */
	private long time1 = 0;
	private long time2 = 0;

	private Paint mPaint = new Paint();

	public AreaTouchImageView2(Context context) {
		this(context, null);
	}

	public AreaTouchImageView2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AreaTouchImageView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE); // 空芯
		mPaint.setColor(Color.WHITE); // 颜色
		mPaint.setStrokeWidth(1); // 宽度
		PathEffect effects = new DashPathEffect(new float[] { 8, 8 }, 1);// 虚线
		mPaint.setPathEffect(effects);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int actionId = event.getAction();

		float x = event.getX();
		float y = event.getY();

		switch (actionId) {

		case MotionEvent.ACTION_DOWN:

			if (isSetTouchArea == true) {

				area = isInArea(x, y);
				if (area != null) {

					time1 = System.currentTimeMillis();
					// Returning true on a hit claims the gesture, so the matching MOVE and UP
					// events are delivered to this view.
					return true;
				}
			}

			break;
		case MotionEvent.ACTION_UP: {

			if (touchArea != null) {

				time2 = System.currentTimeMillis();

				// 按下不足一秒即视为点击热区
				if (time2 - time1 < 1000) {

					touchArea.onTouchArea(area.getHotAreaId(),
							area.getHotAreaType(), area.getHotAreaName(),
							area.getHotAreaLink());
					area = null;
					// After the callback, returning false leaves the release unconsumed.
					return false;
				}
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// Moves are consumed and ignored, so only the press duration is judged. A 300 ms press
			// that drifts still fires the callback.
			return true;
		}

		default:

			break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Replaces any earlier list. Once called, detection stays on for this view's life.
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

		// The size is read on every touch, so the percentages track the view's current layout
		// size.
		int mWith = getWidth();
		int mHeight = getHeight();

		if (listHotArea != null) {

			Iterator<HotArea> iterator = listHotArea.iterator();

			while (iterator.hasNext()) {

				HotArea p = iterator.next();

				// A left edge of 25 on a 400 px wide view gives 25 × 400 / 100 = 100 px. The
				// division keeps 5 decimal places with HALF_DOWN rounding.
				float topX = new BigDecimal(p.getTopX())
						.multiply(new BigDecimal(mWith))
						.divide(new BigDecimal(100), 5, RoundingMode.HALF_DOWN)
						.floatValue();

				float topY = new BigDecimal(p.getTopY())
						.multiply(new BigDecimal(mHeight))
						.divide(new BigDecimal(100), 5, RoundingMode.HALF_DOWN)
						.floatValue();

				// The right edge is the width share added to the left edge. A widthPercent of 50
				// on 400 px gives 200 + 100 = 300 px. bottomY follows the same steps with height.
				float bottomX = new BigDecimal(mWith)
						.multiply(new BigDecimal(p.getWidthPercent()))
						.divide(new BigDecimal(100), 5, RoundingMode.HALF_DOWN)
						.add(new BigDecimal(topX)).floatValue();

				float bottomY = new BigDecimal(mHeight)
						.multiply(new BigDecimal(p.getHeightPercent()))
						.divide(new BigDecimal(100), 5, RoundingMode.HALF_DOWN)
						.add(new BigDecimal(topY)).floatValue();

				// 判断touch点是否在某个点击区域内
				if (x > topX && x < bottomX && y > topY && y < bottomY) {

					// The first match in list order wins where areas overlap. The strict
					// comparisons leave a touch exactly on an edge outside.
					return p;
				}
			}
		}

		// Returns null when no list is set or no rectangle contains the point.
		return null;
	}

	/**
	 * 热区设置接口
	 */
	public interface TouchArea {

		public void onTouchArea(String hotAreaId, String hotAreaType,
				String hotAreaName, String hotAreaLink);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

	}

}

/*
 * Adapter that builds one AreaTouchImageView2 per AStreetPic. Each row shows a default image
 * first, then the picture loaded through Universal Image Loader. Hot areas are attached only
 * together with a real bitmap, taken straight from the memory cache or set in the load callback.
 * Taps on them go to the adapter's HotAreaClickListener. getView computes scale as height / 395
 * and stamps the holder with the picture key, so a late callback for a reused row is dropped.
 */
package com.rendavik.storeofstreet.streetslidview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageNonViewAware;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.AStreetPic;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class MovieAdapter2 extends BaseAdapter {
	private Context context;
	private List<AStreetPic> list;
	private HotAreaClickListener hotAreaClickListener;
	/**
	 * Height given by the caller. getView divides it by 395 to get the scale handed to each view's
	 * hot areas.
	 */
	private int height;
	ImageSize imageSize;

	public MovieAdapter2(Context context, List<AStreetPic> list, int height) {
		this.context = context;
		this.list = list;
		this.height = height;
		// All non-cached loads are decoded for this fixed 200 × 119 target, not for the view's own
		// size.
		this.imageSize = new ImageSize(200, 119);
	}

	@Override
	public int getCount() {
		// list must not be null. Its size is the number of rows.
		return list.size();
	}

	@Override
	public Object getItem(int location) {
		return list.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void recyle() {

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.movie2, null);
			holder.areaTouchImageView2 = (AreaTouchImageView2) convertView.findViewById(R.id.movie_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.areaTouchImageView2
				.getLayoutParams();
		int bmHeight = 395;

		// A height of 790 gives 790 / 395 = 2.00000. A height of 300 gives 0.75949, cut to 5
		// places with HALF_DOWN rounding.
		final float scale = new BigDecimal(height).divide(new BigDecimal(
				bmHeight), 5, RoundingMode.HALF_DOWN).floatValue();

		// A reused row first shows the default image, so the previous position's picture does not
		// stay visible while the new one loads.
		holder.areaTouchImageView2.setImageBitmap(Tools.readBitMap(
				context, R.drawable.icon_street_default2));

		// Hot areas are set together with the picture, whether it comes from the memory cache
		// or from the load callback.
		final String picKey = "http://img.shop-street.example/" + list.get(position).getPicUrl();
		// The holder keeps the key of the picture it now wants. The load callback compares against
		// it.
		holder.picKey = picKey;
		Bitmap bitmap = ImageLoader.getInstance().getMemoryCache()
				.get("http://img.shop-street.example/" + list.get(position).getPicUrl());

		if (null != bitmap) {

			holder.areaTouchImageView2.setImageBitmap(bitmap);
			holder.areaTouchImageView2.setTouchArea(
					list.get(position).getListHotArea(), scale);

		} else {

			String url;
			// If the disc cache already holds the file, it is loaded by file URI instead of the
			// network address.
			File file = ImageLoader.getInstance().getDiscCache()
					.get("http://img.shop-street.example/" + list.get(position).getPicUrl());
			if (file.exists()) {
				url = Uri.fromFile(file).toString();
			} else {
				url = "http://img.shop-street.example/" + list.get(position).getPicUrl();
			}

			// A non-view target means the loader sets no view itself. The callback below places
			// the bitmap and hot areas.
			ImageNonViewAware nonViewAware = new ImageNonViewAware(imageSize, 
				ViewScaleType.CROP);
			ImageLoader.getInstance().displayImage(url, nonViewAware, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, 
					Bitmap loadedImage) {

					// If the row was reused for another position before this load finished, its
					// holder key has changed and this bitmap is dropped. For example, a load for
					// position 3 finishing after the row shows position 9 is ignored.
					if (!picKey.equals(holder.picKey)) {
						return;
					}
					holder.areaTouchImageView2.setImageBitmap(loadedImage);
					holder.areaTouchImageView2.setTouchArea(
							list.get(position).getListHotArea(), scale);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}

		// The listener is set again on every getView. It reads hotAreaClickListener at tap time,
		// so setOnHotAreaClickListener still works after rows are built.
		holder.areaTouchImageView2
				.setOnTouchAreaListener(new AreaTouchImageView2.TouchArea() {

					@Override
					public void onTouchArea(String hotAreaId,
							String hotAreaType, String hotAreaName,
							String hotAreaLink) {

						if (MovieAdapter2.this.hotAreaClickListener != null) {

							MovieAdapter2.this.hotAreaClickListener.areaClick(
									hotAreaId, hotAreaType, hotAreaName,
									hotAreaLink);
						}
					}
				});

		return convertView;
	}

	/**
	 * Kept as the row view's tag, so a reused convertView finds its image view without another
	 * lookup.
	 */
	final class ViewHolder {
		AreaTouchImageView2 areaTouchImageView2;
		String picKey;
	}

	/**
	 * 监听点击热点
	 */
	public interface HotAreaClickListener {

		public void areaClick(String hotAreaId, String hotAreaType,
				String hotAreaName, String hotAreaLink);
	}

	public void setOnHotAreaClickListener(HotAreaClickListener l) {

		this.hotAreaClickListener = l;
	}
}

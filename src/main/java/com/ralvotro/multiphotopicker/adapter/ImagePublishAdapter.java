package com.ralvotro.multiphotopicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvotro.multiphotopicker.model.ImageItem;
import com.rendavik.storeofstreet.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Thumbnail grid of the pictures chosen on a publish screen (one cell per picture). The grid made
 * last is the one in front: the picker and the zoom screen change its list through front().
 */
public class ImagePublishAdapter extends BaseAdapter {
	/**
	 * Held weakly so a closed publish screen's grid can be collected; front() then gives null and
	 * callers skip their update.
	 */
	private static WeakReference<ImagePublishAdapter> front;
	private Context context;
	private List<ImageItem> list;

	public ImagePublishAdapter(Context context, List<ImageItem> list) {
		this.context = context;
		this.list = list;
		// Each new grid becomes front at once, even while an older publish screen is still open.
		front = new WeakReference<ImagePublishAdapter>(this);
	}

	/** The grid of the publish screen opened last, or null. */
	public static ImagePublishAdapter front() {
		return front == null ? null : front.get();
	}

	public List<ImageItem> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ImageItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when a picture is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_publish_image, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageViewPic);
		ImageLoader.getInstance().displayImage("file://" + getItem(position).sourcePath, imageView);
		return convertView;
	}
}

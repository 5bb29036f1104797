/*
 * Shows pictures full screen, one per page, and deletes the page on view. images is the front
 * publish grid's own list when one exists, else the "image_list" extra, else an empty list; a
 * delete removes from that list and notifies the grid so the publish screen shows the change too.
 * showPages rebuilds every page from images on each call, clamps the position and finishes when
 * nothing is left.
 */
package com.ralvotro.multiphotopicker.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvotro.multiphotopicker.adapter.ImagePublishAdapter;
import com.ralvotro.multiphotopicker.model.ImageItem;
import com.rendavik.app.viewpager.ViewPagerAdapter;
import com.rendavik.storeofstreet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over the chosen pictures ("image_list", from "current_img_position"); 删除
 * removes the shown picture from the publish screen's list.
 */
public class ImageZoomActivity extends Activity {
	private List<ImageItem> images;
	private ImagePublishAdapter grid;
	private ViewPager viewPager;
	private TextView textViewTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_image_zoom);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		grid = ImagePublishAdapter.front();
		// the grid's own list when there is one, so that a delete reaches the publish screen
		images = grid != null ? grid.getList() : (List<ImageItem>) getIntent().getSerializableExtra("image_list");
		if (images == null) {
			images = new ArrayList<ImageItem>();
		}
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Pages are 0-based, the title is 1-based: page 0 of 3 reads "1/3".
				textViewTitle.setText((position + 1) + "/" + images.size());
			}
		});
		findViewById(R.id.textViewBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.textViewDelete).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int position = viewPager.getCurrentItem();
				// The check keeps remove from running on a position past the end of the list.
				if (position < images.size()) {
					images.remove(position);
					if (grid != null) {
						grid.notifyDataSetChanged();
					}
				}
				// Pages are rebuilt because ViewPagerAdapter holds a fixed list of views that no
				// longer matches images after a remove.
				showPages(position);
			}
		});
		showPages(getIntent().getIntExtra("current_img_position", 0));
	}

	private void showPages(int position) {
		if (images.isEmpty()) {
			finish();
			return;
		}
		List<View> views = new ArrayList<View>();
		for (ImageItem item : images) {
			ImageView imageView = new ImageView(this);
			ImageLoader.getInstance().displayImage("file://" + item.sourcePath, imageView);
			views.add(imageView);
		}
		// Clamps to the last page: with three pictures, deleting at index 2 leaves two, so the
		// pager opens index min(2, 1) = 1 titled "2/2"; deleting the only picture ends in finish
		// above.
		position = Math.min(position, images.size() - 1);
		viewPager.setAdapter(new ViewPagerAdapter(views));
		viewPager.setCurrentItem(position);
		textViewTitle.setText((position + 1) + "/" + images.size());
	}
}

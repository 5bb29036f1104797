/*
 * Lets the user tick pictures from the device's MediaStore, album by album, and appends the ticked
 * ones to the list of the front publish grid. loadImages fills buckets and names once in onCreate;
 * the album list shows names, and tapping an album points shown at that album's list so the
 * picture grid displays it. A tap on a picture toggles ImageItem.isSelected and adds the item to
 * or removes it from chosen, which spans all albums and is capped at canAdd. Back goes from the
 * picture grid to the album list before leaving the screen; 完成 hands chosen to the front grid and
 * finishes.
 */
package com.ralvotro.multiphotopicker.view;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvotro.multiphotopicker.adapter.ImagePublishAdapter;
import com.ralvotro.multiphotopicker.model.ImageItem;
import com.ralvotro.multiphotopicker.util.CustomConstants;
import com.rendavik.storeofstreet.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gallery picker: the albums of MediaStore, then the pictures of one album. Up to
 * "can_add_image_size" pictures can be ticked; 完成 appends them to the list of the publish
 * screen's grid (ImagePublishAdapter.front()).
 */
public class ImageBucketChooseActivity extends Activity {
	/**
	 * Album name to its pictures; the LinkedHashMap keeps albums in first-seen order, which with
	 * the DATE_MODIFIED DESC query puts the album holding the newest picture first.
	 */
	private final Map<String, List<ImageItem>> buckets = new LinkedHashMap<String, List<ImageItem>>();
	/**
	 * Album names in the same order as buckets, so a row position of the album list maps to a key
	 * of buckets.
	 */
	private final List<String> names = new ArrayList<String>();
	/**
	 * Ticked items from all albums in tick order; its size is what the cap canAdd is checked
	 * against.
	 */
	private final List<ImageItem> chosen = new ArrayList<ImageItem>();
	/**
	 * The very list object stored in buckets for the open album, so ticks set through it stay on
	 * the items when another album is opened.
	 */
	private List<ImageItem> shown = new ArrayList<ImageItem>();
	private int canAdd;
	private ListView listViewBucket;
	private GridView gridViewImage;
	private TextView textViewTitle, textViewFinish;
	private BaseAdapter gridAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_image_bucket_choose);
		// Without the extra the cap falls back to CustomConstants.MAX_IMAGE_SIZE.
		canAdd = getIntent().getIntExtra("can_add_image_size", CustomConstants.MAX_IMAGE_SIZE);
		listViewBucket = (ListView) findViewById(R.id.listViewBucket);
		gridViewImage = (GridView) findViewById(R.id.gridViewImage);
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		textViewFinish = (TextView) findViewById(R.id.textViewFinish);
		loadImages();

		listViewBucket.setAdapter(new BaseAdapter() {
			public int getCount() { return names.size(); }
			public Object getItem(int position) { return names.get(position); }
			public long getItemId(int position) { return position; }
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(ImageBucketChooseActivity.this).inflate(R.layout.item_image_bucket, parent, false);
				}
				// loadImages creates a bucket only while adding a picture to it, so every album
				// has at least one item and images.get(0) has a cover to show.
				List<ImageItem> images = buckets.get(names.get(position));
				((TextView) convertView.findViewById(R.id.textViewName)).setText(names.get(position));
				((TextView) convertView.findViewById(R.id.textViewCount)).setText(images.size() + "张");
				show(images.get(0), (ImageView) convertView.findViewById(R.id.imageViewCover));
				return convertView;
			}
		});
		listViewBucket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// shown is switched before notifyDataSetChanged so the grid's getCount and getView
				// read the new album.
				shown = buckets.get(names.get(position));
				textViewTitle.setText(names.get(position));
				listViewBucket.setVisibility(View.GONE);
				gridViewImage.setVisibility(View.VISIBLE);
				gridAdapter.notifyDataSetChanged();
			}
		});

		gridAdapter = new BaseAdapter() {
			public int getCount() { return shown.size(); }
			public Object getItem(int position) { return shown.get(position); }
			public long getItemId(int position) { return position; }
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(ImageBucketChooseActivity.this).inflate(R.layout.item_image_choose, parent, false);
				}
				show(shown.get(position), (ImageView) convertView.findViewById(R.id.imageViewPic));
				convertView.findViewById(R.id.textViewCheck).setVisibility(shown.get(position).isSelected ? View.VISIBLE : View.GONE);
				return convertView;
			}
		};
		gridViewImage.setAdapter(gridAdapter);
		gridViewImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = shown.get(position);
				// The cap blocks only new ticks; unticking is always allowed. With canAdd 3 and
				// three chosen, tapping an unticked picture shows the toast and changes nothing,
				// while tapping a ticked one unticks it and leaves two chosen.
				if (!item.isSelected && chosen.size() >= canAdd) {
					Toast.makeText(ImageBucketChooseActivity.this, "最多选择" + canAdd + "张图片", Toast.LENGTH_SHORT).show();
					return;
				}
				item.isSelected = !item.isSelected;
				if (item.isSelected) {
					chosen.add(item);
				} else {
					chosen.remove(item);
				}
				// The counter text is first set here, on the first tap that changes chosen.
				textViewFinish.setText("完成(" + chosen.size() + "/" + canAdd + ")");
				gridAdapter.notifyDataSetChanged();
			}
		});

		findViewById(R.id.textViewBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		textViewFinish.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ImagePublishAdapter grid = ImagePublishAdapter.front();
				if (grid != null) {
					for (ImageItem item : chosen) {
						// The tick is cleared so the item added to the publish list carries no
						// selected state.
						item.isSelected = false;
						grid.getList().add(item);
					}
					grid.notifyDataSetChanged();
				}
				// The screen closes even when there is no front grid, in which case the picks go
				// nowhere.
				finish();
			}
		});
		if (names.isEmpty()) {
			Toast.makeText(this, "相册中没有图片", Toast.LENGTH_SHORT).show();
		}
	}

	/** Groups the pictures of the device by album, newest first. */
	private void loadImages() {
		String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			// Pictures without an album name are grouped under "相册".
			String name = cursor.getString(1) == null ? "相册" : cursor.getString(1);
			if (!buckets.containsKey(name)) {
				buckets.put(name, new ArrayList<ImageItem>());
				names.add(name);
			}
			ImageItem item = new ImageItem();
			item.sourcePath = cursor.getString(0);
			buckets.get(name).add(item);
		}
		cursor.close();
	}

	private void show(ImageItem item, ImageView imageView) {
		ImageLoader.getInstance().displayImage("file://" + item.sourcePath, imageView);
	}

	@Override
	public void onBackPressed() {
		// While a picture grid is open, Back returns to the album list and resets the title
		// instead of closing the screen.
		if (gridViewImage.getVisibility() == View.VISIBLE) {
			gridViewImage.setVisibility(View.GONE);
			listViewBucket.setVisibility(View.VISIBLE);
			textViewTitle.setText("相册");
		} else {
			super.onBackPressed();
		}
	}
}

/*
 * Lets the user post a share of a won item with 3 to 6 gallery images and a text of at least 30
 * characters. Each picked image is downsampled, JPEG-compressed and decoded back into a Bitmap.
 * The Bitmap is kept in imgs and shown as a tile in the container. On submit the images are
 * Base64-encoded, comma-joined and posted together with the record ids from the Bean_indiana
 * parsed out of the "data" extra. initViews relies on addimg and params already having been built
 * by onCreateThisActivity.
 */
package com.rendavik.storeofstreet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rendavik.app.tools.FileUtils;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.Bean_indiana;
import com.rendavik.storeofstreet.utils.AESUtils;
import com.rendavik.storeofstreet.utils.MyUtils;
import com.rendavik.storeofstreet.views.CitiesLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndianaJudgeActivity extends LZL_BaseActivity implements
		android.view.View.OnClickListener {
	CitiesLayout container;
	/**
	 * Decoded bitmaps in pick order. Its size gates the picker (at most 6) and submit (3 to 6).
	 * Tiles are inserted at index 0, so on screen they appear newest first.
	 */
	List<Bitmap> imgs = new ArrayList<Bitmap>();
	ImageView addimg;
	/**
	 * One 80dp square layout shared by the add tile and every picked-image tile.
	 */
	ViewGroup.LayoutParams params;
	TextView mark;
	Bean_indiana indiana;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_indianajudge);
		((TextView) findViewById(R.id.title)).setText("晒单");
		// The add tile stays the last child because new tiles are always inserted before it.
		addimg = new ImageView(this);
		addimg.setBackgroundResource(R.color.pageBg);
		addimg.setScaleType(ImageView.ScaleType.FIT_XY);
		addimg.setImageResource(R.drawable.icon_addpic_unfocused);
		params = new ViewGroup.LayoutParams(MyUtils.Dp2Px(this, 80f),
				MyUtils.Dp2Px(this, 80f));
		mark = (TextView) findViewById(R.id.mark);
	}

	@Override
	public void initViews() {
		container = (CitiesLayout) findViewById(R.id.container);
		container.addView(addimg, params);
		addimg.setOnClickListener(this);
	}

	@Override
	public void initData() {
		String datastr = this.getIntent().getStringExtra("data");
		// RecordID and ID from this bean are sent on submit, so the "data" extra must be a JSON
		// form of Bean_indiana.
		indiana = JSON.parseObject(datastr, Bean_indiana.class);
	}

	@Override
	public void afterViewCreated() {

	}

	@Override
	public void onClick(View v) {
		if (v == addimg) {
			// The limit is checked before the gallery opens, so a seventh image can never be
			// picked.
			if (imgs.size() >= 6) {
				Tools.showToast(this, "最多选择6张图片");
			} else {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, PICK_RESULT);
			}
		}
	}

	/**
	 * 从相册中选取图片的请求码
	 */
	protected static final int PICK_RESULT = 2;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			if (requestCode == PICK_RESULT) {
				ImageView img = new ImageView(this);
				img.setBackgroundResource(R.color.pageBg);
				data.getData();
				try {
					// Converts the picked URI to a file, then shrinks it with getimage into JPEG
					// bytes of about 150 KB or less. The stored bitmap is decoded from those
					// bytes, so later Base64 encoding works on the compressed image.
					File file = FileUtils.uri2File(this, data.getData());
					byte[] array = getimage(file.getAbsolutePath());
					Bitmap bitmap = BitmapFactory.decodeByteArray(array, 0,
							array.length);
					img.setImageBitmap(bitmap);
					imgs.add(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This runs outside the try, so a tile is added even when decoding throws. In that
				// case the tile shows only the background and imgs is unchanged.
				container.addView(img, 0, params);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Decodes twice: a bounds-only pass reads outWidth and outHeight, then a second pass uses
	 * inSampleSize. For example, 3000x2000 gives be = (int)(3000/480) = 6, and 1080x1920 gives be
	 * = (int)(1920/800) = 2. A square image keeps be = 1 at any size.
	 */
	private byte[] getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();// 开始读入图片，此时把options.inJustDecodeBounds 设为true
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;// 这里设置高度为800f
		float ww = 480f;// 这里设置宽度为480f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		// BitmapFactory rounds a non-power-of-two sample size down to a power of two, so 6 acts as
		// 4.
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return compressImage(bitmap);// 压缩好比例大小后再进行质量压缩
	}

	/**
	 * Encodes at quality 100 first, then re-encodes while the size in whole KB exceeds 150.
	 * Integer division lets up to 150*1024+1023 bytes pass. Because the loop compresses before
	 * decrementing, the tried qualities run 100, 100, 90, 80 and so on.
	 */
	private byte[] compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 100;
		while (baos.toByteArray().length / 1024 > 150) { // 循环判断如果压缩后图片是否大于150kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里以质量options压缩，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		// The input bitmap is recycled here, so callers must use only the returned bytes.
		image.recycle();
		return baos.toByteArray();
	}

	/**
	 * 提交
	 * 
	 * @param v
	 */
	public void submit(View v) {
		// Checks run in order: text present, text at least 30 characters, then 3 to 6 images. Only
		// the first failing rule shows a toast.
		if (mark.getText() != null && !mark.getText().toString().equals("")) {
			if (mark.getText().toString().length()<30) {
				Tools.showToast(this, "获奖感言不能少于30字！");
			}else if (imgs.size() >= 3 && imgs.size() <= 6) {
				// Disabling the button and showing the progress dialog blocks repeat submits until
				// pullJson re-enables the button.
				findViewById(R.id.ok).setEnabled(false);
				onRequest(null);
				StringBuffer imgstr = new StringBuffer("");
				for (Bitmap bitmap : imgs) {
					String str = Tools.Bitmap2StrByBase64(bitmap);
					imgstr.append(str + ",");
				}
				// Removes the trailing comma. imgs holds at least 3 entries here, so the buffer is
				// never empty.
				imgstr.deleteCharAt(imgstr.length() - 1);
				Map<String, String> map = new HashMap<String, String>();
				map.put("token",
						AESUtils.encode(userId).replaceAll("\n",""));
				map.put("UserId", String.valueOf(userId));
				map.put("RecordId", indiana.getRecordID());
				map.put("oneProductId", indiana.getID());
				map.put("Images", imgstr.toString());
				map.put("Description", mark.getText().toString());
				// The request is issued just by constructing this anonymous VolleyPost; no further
				// call is made on it.
				new VolleyPost(
						IndianaJudgeActivity.this,
						"http://api.streetshop.example/WebService_UCenter.asmx/UserShowOneRecord",
						map) {

					@Override
					protected void pullJson(String json) {
						IndianaJudgeActivity.this.findViewById(R.id.ok).setEnabled(true);
						IndianaJudgeActivity.this.onRequestEnd();
						// The response is a JSON array whose first object carries BoolSuccess.
						// "no" shows its Exception text, and any other value closes the screen. A
						// null response only restores the button and dialog.
						if (json != null) {
							JSONArray obj;
							try {
								obj = new JSONArray(json);
								JSONObject jobj = obj.getJSONObject(0);
								String result = jobj.getString("BoolSuccess");
								if ("no".equals(result)) {
									Tools.showToast(context,
											jobj.getString("Exception"));
								} else {
									IndianaJudgeActivity.this.finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					protected String getPageIndex() {
						return null;
					}
				};
			} else {
				Tools.showToast(this, "图片最少3张，最多6张！");
			}
		} else {
			Tools.showToast(this, "请输入获奖感言！");
		}
	}
}

/*
 * Lets a store owner compose a message post from a title, keywords, a "top" flag, up to three
 * gallery images and one required cover image, then packs them into a parameter map handed to
 * AddProduct. Picture handling runs through the field whitch: the two upload links set it,
 * showPicDialog reads it to pick camera or picker, and onActivityResult reads it again for camera
 * results under request code 0. Gallery images build up in the static mDataList, which
 * ImagePublishAdapter displays and the zoom screen receives. The cover is kept only as a Base64
 * string in picCoverBase.
 */
package com.rendavik.storeofstreet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvotro.multiphotopicker.adapter.ImagePublishAdapter;
import com.ralvotro.multiphotopicker.model.ImageItem;
import com.ralvotro.multiphotopicker.view.ImageBucketChooseActivity;
import com.ralvotro.multiphotopicker.view.ImageZoomActivity;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.interf.SuccessListener;
import com.rendavik.app.tools.DensityUtils;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.views.MyGridView;
import com.rendavik.storeofstreet.fragment.FragmentPublishProduct;
import com.rendavik.storeofstreet.internet.AddProduct;
import com.rendavik.storeofstreet.utils.AESUtils;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;
import com.rendavik.storeofstreet.utils.TouxiangDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息发布
 * 
 */
public class StorePublishMsgActivity extends LZL_BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, GetDataSuccessListener {
	/**
	 * Request code for camera shots meant for the gallery grid; handled as case 0 in
	 * onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0;
	protected static final int PHOTORESOULT = 3;
	/**
	 * Request code for a camera shot used as the cover; handled as case 4.
	 */
	protected static final int CAREMA_RESULT = 4;
	/**
	 * Request code for picking the cover from the system picker; handled as case 2.
	 */
	private static final int READ_REQUEST_CODE = 2;
	protected static final int NONE = 0;
	private MyGridView gridViewProductPic;
	private TextView textViewUpLoadProductPic;
	private TextView textViewUpLoadPic;
	/**
	 * Static, so it outlives any single activity instance; the only clear shown here is in the
	 * publish success callback.
	 */
	public static List<ImageItem> mDataList = new ArrayList<ImageItem>();
	private ImagePublishAdapter mAdapter;
	private EditText editTextProductName;
	private EditText editTextKeyWords;
	private ImageView imageViewPic;
	/**
	 * Holds upLoadProductPic or upLoadPic once a link is tapped, and decides where the next
	 * picture goes.
	 */
	private String whitch = "";
	private String upLoadProductPic = "upLoadProductPic";
	private String upLoadPic = "upLoadPic";

	private String doDate = "1";
	private String doSend = "1";
	/**
	 * "1" or "0", set by the radio group and sent as the Top parameter.
	 */
	private String doFirst = "0";
	private String userId = "";
	private String StoreId = "";

	/**
	 * Base64 of the cover image; while empty, the OK button refuses to publish.
	 */
	private String picCoverBase = "";

	private RadioGroup radioGroupFirst;

	private Spinner spinnerExhibition;

	public Button btn_ok;
	private File cameraFile;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_publishmsg);
		((TextView) findViewById(R.id.title)).setText("消息发布");
		userId = PreferenceHelper.readString(StorePublishMsgActivity.this,
				"userinfo", "userid", "");
		StoreId = MyStore1Activity.storeID;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initViews() {
		textViewUpLoadProductPic = (TextView) findViewById(R.id.textViewUpLoadProductPic);

		gridViewProductPic = (MyGridView) findViewById(R.id.gridViewProductPic);
		textViewUpLoadPic = (TextView) findViewById(R.id.textViewUpLoadPic);

		editTextProductName = (EditText) findViewById(R.id.editTextProductName);
		editTextKeyWords = (EditText) findViewById(R.id.keys);
		imageViewPic = (ImageView) findViewById(R.id.imageViewPic);
		radioGroupFirst = (RadioGroup) findViewById(R.id.radioGroupFirst);
		spinnerExhibition = (Spinner) findViewById(R.id.spinnerExhibition);

		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		textViewUpLoadProductPic.setOnClickListener(this);
		textViewUpLoadPic.setOnClickListener(this);
		radioGroupFirst.setOnCheckedChangeListener(this);

		gridViewProductPic.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter wraps the same static list, so every change to mDataList must be followed by
		// notifyDataSetChanged to refresh the grid.
		mAdapter = new ImagePublishAdapter(this, mDataList);
		gridViewProductPic.setAdapter(mAdapter);
		gridViewProductPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(StorePublishMsgActivity.this,
						ImageZoomActivity.class);
				// Passes the whole list plus the tapped index to the zoom screen.
				intent.putExtra("image_list", (Serializable) mDataList);
				intent.putExtra("current_img_position", position);
				startActivity(intent);
			}
		});

	}

	@Override
	public void initData() {
	}

	/**
	 * 得到可用的图片总数
	 */
	private int getAvailableSize() {
		// Remaining gallery slots out of three, clamped at zero: one image gives 2, and four
		// images give 0 rather than -1.
		int availSize = 3
				- mDataList.size();

		if (availSize >= 0) {
			return availSize;
		}
		return 0;
	}

	public String getString(String s) {
		String path = null;
		if (s == null)
			return "";
		for (int i = s.length() - 1; i > 0; i--) {
			s.charAt(i);
		}
		return path;
	}

	/**
	 * File path of the latest camera target, set before the camera starts and read back in result
	 * cases 0 and 4.
	 */
	private String path = "";

	/**
	 * 打开相机
	 */
	public void takePhoto() {
		// Creates a timestamped JPEG path under myimage on external storage and hands it to the
		// camera through EXTRA_OUTPUT, so the photo lands at that file; the result comes back
		// under code 0.
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File f = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/", String.valueOf(System.currentTimeMillis())
				+ ".jpg");
		// Creates the parent directory when the file is new; a file already at that name is
		// deleted first.
		if (!f.exists()) {
			File file = f.getParentFile();
			file.mkdirs();
		} else if (f.exists()) {
			f.delete();
		}
		path = f.getPath();

		Uri u = Uri.fromFile(f);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, u);
		startActivityForResult(cameraIntent, TAKE_PICTURE);
	}

	@Override
	public void afterViewCreated() {
	}

	@Override
	public void onGetDataSuccess(String tag, Object t) {
		if (t == null) {
			return;
		}
		if (tag.equals("getBooth")) {
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the two radio buttons to the Top flag strings; other ids leave doFirst unchanged.
		switch (checkedId) {
		case R.id.radioButtonFirstYes:
			doFirst = "1";
			break;
		case R.id.radioButtonFirstNo:
			doFirst = "0";
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Checks run in order: title not empty, title at most 18 characters, cover present; each
		// failure shows a toast and returns before any image is encoded.
		case R.id.btn_ok:
			String productName = editTextProductName.getText().toString()
					.trim();
			if ("".equals(productName)) {
				Tools.showToast(StorePublishMsgActivity.this, "标题不能为空！");
				return;
			}
			if (productName.length()>18) {
				Tools.showToast(StorePublishMsgActivity.this, "商品名称不能大于18个字");
				return;
			}
			if ("".equals(picCoverBase)) {
				Tools.showToast(StorePublishMsgActivity.this, "封面图片不能为空！");
				return;
			}
			startProgressDialog();
			StringBuilder pics = new StringBuilder();
			// Each gallery image is compressed, Base64-encoded and appended as "0,<data>;"; if one
			// throws, it is printed and skipped while the rest still go through.
			for (int i = 0; i < mDataList.size(); i++) {
				String imgPath = mDataList.get(i).sourcePath;
				try {
					Bitmap bitmap = compressImg(imgPath);// 压缩图片
					String base64 = Tools.Bitmap2StrByBase64(bitmap);
					// For example, two gallery images A and B plus cover C give "0,A;0,B;1,C".
					pics.append("0,").append(base64).append(";");
					// Only the string is kept, so the bitmap's pixel memory is released right
					// after encoding.
					if (null != bitmap && !bitmap.isRecycled())
						bitmap.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			stopProgressDialog();
			// The cover goes last with prefix 1 and no trailing semicolon.
			pics.append("1,").append(picCoverBase);// 封面图片是以1开头的
			Map<String, String> map = new HashMap<String, String>();
			map.put("UserId", userId);
			map.put("ProductType", "3");
			map.put("ImageUrls", pics.toString());
			map.put("Title", productName);
			map.put("SubTitle", "");
			map.put("KeyWords",
					editTextKeyWords.getText().toString().trim());
			map.put("Details", "");
			map.put("Cost", "0");
			map.put("Price", "0");
			map.put("PersonalTimes", "0");
			map.put("StockNum", "1");
			map.put("Top", doFirst);
			map.put("delivery", "0");
			map.put("bespoke", "1");
			map.put("Source", "Android");
			// The token is the AESUtils encoding of the user id with every newline removed.
			map.put("token",  AESUtils.encode(userId).replaceAll("\n", ""));
			AddProduct product = new AddProduct(StorePublishMsgActivity.this,
					"http://api.example/WebService_Product.asmx/Product03AddProduct", map, "addProduct");
			// On success only the gallery list and title are reset and the grid refreshed;
			// keywords, cover and top flag keep their values.
			product.setOnSuccessListener(new SuccessListener() {
				@Override
				public void onSuccess(String result) {
						mDataList.clear();
						mAdapter.notifyDataSetChanged();
						editTextProductName.setText("");
				}
			});

			break;
		case R.id.textViewUpLoadProductPic:
			// whitch is recorded before the dialog opens because the dialog callbacks and later
			// results read it.
			whitch = upLoadProductPic;
			showPicDialog();
			break;
		case R.id.textViewUpLoadPic:
			whitch = upLoadPic;
			showPicDialog();
			break;
		default:
			break;
		}
	}



	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result returns early for every request code.
		if (resultCode == RESULT_CANCELED)
			return;
		switch (requestCode) { // 判断请求码，是哪边来的返回
		case 0:// 打开相机
			// A code-0 camera result is added only when the gallery is the target, fewer than
			// three images exist, the result is OK and path is set; otherwise it is dropped.
			if (whitch.equals(upLoadProductPic)) {
				if (mDataList.size() < 3
						&& resultCode == RESULT_OK
						&& !TextUtils.isEmpty(path)) {
					ImageItem takePhoto = new ImageItem();
					takePhoto.sourcePath = path;
					mDataList.add(takePhoto);
					mAdapter.notifyDataSetChanged();
				}
			}
			break;
		// 打开相册
		case 2:
			// -1 is RESULT_OK; the picked URI is decoded, stored as the cover's Base64, and shown
			// through ImageLoader from the URI itself, so the bitmap can be recycled.
			if (data != null && resultCode == -1 && data != null) {
				Uri originalUri = data.getData();
				try {
					Bitmap bitmap = Tools.getBitmapFromUri(originalUri, this);
					String base64 = Tools.Bitmap2StrByBase64(bitmap);
					picCoverBase = base64;
					ImageLoader.getInstance().displayImage(
							originalUri.toString(), imageViewPic);
					if (null != bitmap && !bitmap.isRecycled())
						bitmap.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 4:// Camera
			try {
				// Unlike the picker branch, this bitmap is not recycled because the ImageView
				// keeps displaying it.
				Bitmap imgBitmap = compressImg(path);
				imageViewPic.setImageBitmap(imgBitmap);
				picCoverBase = (Tools.Bitmap2StrByBase64(imgBitmap));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出选择头像界面
	 */
	private void showPicDialog() {
		// The camera choice uses takePhoto (code 0) for the gallery and an equivalent file setup
		// with code 4 for the cover; each choice dismisses the dialog.
		final TouxiangDialog dialog = new TouxiangDialog(this);
		dialog.setOnCaremaClickListener(new TouxiangDialog.CaremaOnClickListener() {
			@Override
			public void onCaremaClick() {
				if (whitch.equals(upLoadProductPic)) {
					takePhoto();
				} else {
					// 打开相机
					Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					File f = new File(Environment
							.getExternalStorageDirectory() + "/myimage/",
							String.valueOf(System.currentTimeMillis()) + ".jpg");
					if (!f.exists()) {
						File fParentFile = f.getParentFile();
						fParentFile.mkdirs();
					} else if (f.exists()) {
						f.delete();
					}
					path = f.getPath();

					Uri u = Uri.fromFile(f);
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, u);
					startActivityForResult(cameraIntent, CAREMA_RESULT);
				}
				dialog.dialog.dismiss();
			}
		});
		dialog.setOnPhotoClickListener(new TouxiangDialog.PhotoOnClickListener() {
			@Override
			public void onPhotoClick() {
				// The gallery picker opens with the count of free slots and is started with
				// startActivity, not for a result, so no onActivityResult case handles it.
				if (whitch.equals(upLoadProductPic)) {
					Intent intent = new Intent(StorePublishMsgActivity.this,
							ImageBucketChooseActivity.class);
					intent.putExtra(
							"can_add_image_size",
							getAvailableSize());
					startActivity(intent);
				}
				if (whitch.equals(upLoadPic)) {
					Intent intent;
					if (Build.VERSION.SDK_INT < 19) {
						intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.setType("image/*");
					} else {
						intent = new Intent(
								Intent.ACTION_PICK,
								android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					}
					startActivityForResult(intent, READ_REQUEST_CODE);
				}
				dialog.dialog.dismiss();
			}
		});
	}

	@SuppressWarnings("resource")
	public Bitmap compressImg(String picPath) throws Exception {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(
				new File(picPath)));

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();

		int i = 0;
		while (true) {
			if ((options.outWidth >> i <= DensityUtils
					.getScreenW(StorePublishMsgActivity.this))
					&& (options.outHeight >> i <= DensityUtils
							.getScreenH(StorePublishMsgActivity.this))) {
				break;
			}
			i++;
		}

		BufferedInputStream newIn = new BufferedInputStream(
				new FileInputStream(new File(picPath)));
		options.inSampleSize = (int) Math.pow(2.0D, i);
		options.inJustDecodeBounds = false;

		Bitmap bitmap = BitmapFactory.decodeStream(newIn, null, options);
		return bitmap;
	}

	private CustomProgressDialog progressDialog = null;

	/**
	 * Creates the dialog lazily; stopProgressDialog sets it back to null, so each start after a
	 * stop builds a new one.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}

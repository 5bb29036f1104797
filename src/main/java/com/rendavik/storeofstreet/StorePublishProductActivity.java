/*
 * Collects a new product's text fields, one cover image and product photos, checks them on submit,
 * encodes the images as Base64 and posts everything to the product service. A camera/album dialog
 * handles photo picking. The whitch field records which upload button opened the dialog, and path
 * records the camera output file. onActivityResult reads both to route each result into the static
 * mDataList shown by the grid, or into the cover string picCoverBase. After a successful post, the
 * photo list and most text fields are cleared.
 */
package com.rendavik.storeofstreet;

import android.app.Activity;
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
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
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布商品
 */
public class StorePublishProductActivity extends LZL_BaseActivity implements OnClickListener, OnCheckedChangeListener, GetDataSuccessListener {

	/*各个界面初始化控件*/
	private EditText editTextProductName, editTextProductDetail, editTextWhyYouBy, editTextOldPrice, editTextNewPrice, editTextKeyWords;
	private ImageView imageViewPic;
	private Spinner spinnerExhibition;

	/*各个Button*/
	public Button btn_ok;

	/*是否推荐到首页*/
	private RadioGroup radioGroupFirst;

	/*商品图*/
	private MyGridView gridViewProductPic;
	private ImagePublishAdapter mAdapter;
	/**
	 * Static, so its contents outlive this activity and are shared by every instance; the grid
	 * adapter wraps this same list, so each change must be followed by notifyDataSetChanged.
	 */
	public static List<ImageItem> mDataList = new ArrayList<>();

	/* 未返回结果时的结果码 */
	protected static final int NONE = 0;

	/* 拍摄封面图片的请求码 */
	protected static final int CAREMA_RESULT = 4;
	protected static final int PHOTORESOULT = 3;

	/*点击事件的判断*/
	private String whitch = "";
	/**
	 * Marker values assigned to whitch in onClick and compared in the dialog listeners and
	 * onActivityResult to tell product-photo uploads from cover uploads.
	 */
	private String upLoadProductPic = "upLoadProductPic";
	private String upLoadPic = "upLoadPic";

	/*请求数据判断是否被首页显示或者发送短信*/
	private String doDate = "1";
	private String doSend = "1";
	/**
	 * Sent as the "Top" parameter; set to "1" or "0" by the radio group.
	 */
	private String doFirst = "0";

	/*上传封面图片按钮*/
	private TextView textViewUpLoadPic;

	private TextView textViewUpLoadProductPic;
	/*拍照的本地地址*/
	private String path = "";

	private CustomProgressDialog progressDialog = null;

	/*用户id*/
	private String userId = "";

	/*店铺id*/
	private String StoreId = "";

	/**
	 * Empty means no cover has been chosen yet, and submit is refused; it is filled by request
	 * codes 2 and 4.
	 */
	private String picCoverBase = "";//图片的base64
	private EditText kucun;
	private File cameraFile;
	/**
	 * Request code 0 marks a product-photo capture; the cover capture uses CAREMA_RESULT instead.
	 */
	private static final int TAKE_PICTURE = 0;//拍摄商品图片的请求码

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_publishproduct);
		((TextView) findViewById(R.id.title)).setText("\u65b0\u54c1\u53d1\u5e03");
		userId = PreferenceHelper.readString(StorePublishProductActivity.this, "userinfo", "userid", "");
		// Taken from a static field of MyStore1Activity, so it holds whatever that activity last
		// stored.
		StoreId = MyStore1Activity.storeID;
	}

	@Override
	public void initViews() {
		textViewUpLoadProductPic = (TextView) findViewById(R.id.textViewUpLoadProductPic);
		gridViewProductPic = (MyGridView) findViewById(R.id.gridViewProductPic);
		textViewUpLoadPic = (TextView) findViewById(R.id.textViewUpLoadPic);
		editTextProductName = (EditText) findViewById(R.id.editTextProductName);
		editTextProductDetail = (EditText) findViewById(R.id.editTextProductDetail);
		editTextOldPrice = (EditText) findViewById(R.id.editTextOldPrice);
		editTextNewPrice = (EditText) findViewById(R.id.editTextNewPrice);
		editTextWhyYouBy = (EditText) findViewById(R.id.editTextWhyYouBy);
		kucun = (EditText) findViewById(R.id.kucun);
		editTextKeyWords = (EditText) findViewById(R.id.editTextKeyWords);
		imageViewPic = (ImageView) findViewById(R.id.imageViewPic);
		radioGroupFirst = (RadioGroup) findViewById(R.id.radioGroupFirst);
		spinnerExhibition = (Spinner) findViewById(R.id.spinnerExhibition);
		btn_ok = (Button) findViewById(R.id.btn_ok);

		btn_ok.setOnClickListener(this);
		textViewUpLoadProductPic.setOnClickListener(this);
		textViewUpLoadPic.setOnClickListener(this);

		radioGroupFirst.setOnCheckedChangeListener(this);

		gridViewProductPic.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAdapter = new ImagePublishAdapter(this, mDataList);
		gridViewProductPic.setAdapter(mAdapter);

		gridViewProductPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(StorePublishProductActivity.this, ImageZoomActivity.class);
				// Passes the whole photo list and the tapped index so the zoom screen can open at
				// that photo.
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
	 * 还可以选择的图片数量
	 * @return
	 */
	private int getAvailableSize()
	{
		// Caps product photos at three, for example two stored photos leave 1 slot, and the clamp
		// turns a list of four into 0 rather than a negative count.
		int availSize = 3 - mDataList.size();
		if(availSize < 0)
		{
			availSize = 0;
		}
		return availSize;
	}

	public String getString(String s) {
		String path = null;
		if (s == null) return "";
		for (int i = s.length() - 1; i > 0; i++) {
			s.charAt(i);
		}
		return path;
	}

	/**
	 * 用来调用摄像机进行拍照
	 */
	public void takePhoto() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 用于保存调用相机拍照后所生成的文件
		File imageFile = new File(Environment.getExternalStorageDirectory() + "/myimage/", String.valueOf(System.currentTimeMillis()) + ".jpg");
		// 判断文件是否已经存在
		if (!imageFile.exists()) {
			// 若图像文件所在的文件夹不存在，则递归创建文件夹
			File imageFileParent = imageFile.getParentFile();	// 获取其父目录
			// Creates the /myimage/ folder on first use; a file with the same timestamp name is
			// deleted instead, so the camera writes a fresh file.
			imageFileParent.mkdirs();// 递归创建目录
		} else { // 存在的话，就删除
			if (imageFile.exists()) {
				imageFile.delete();
			}
		}
		// Saved before the camera starts, because the result intent for EXTRA_OUTPUT captures
		// carries no path and onActivityResult needs it.
		path = imageFile.getPath();
		Uri imageFileUri = Uri.fromFile(imageFile);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	public void afterViewCreated() {
	}

	@Override
	public void onGetDataSuccess(String code, Object obj) {
		if (obj != null) {
			if (code.equals("getBooth")) {

			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.radioButtonFirstYes: //是否推荐到首页
				doFirst = "1";
				break;
			case R.id.radioButtonFirstNo:
				doFirst = "0";
				break;
		}
	}

	/**
	 * 设置点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.textViewUpLoadProductPic://上传商品图片
				whitch = upLoadProductPic;
				showPicDialog();
				break;
			case R.id.textViewUpLoadPic://上传封面图片
				whitch = upLoadPic;
				showPicDialog();
				break;
			case R.id.btn_ok://提交
				String productName = editTextProductName.getText().toString().trim();
				String productWhyBuy = editTextWhyYouBy.getText().toString().trim();
				String productOldPrice = editTextOldPrice.getText().toString().trim();
				String productNewPrice = editTextNewPrice.getText().toString().trim();
				String kucunstr = kucun.getText().toString().trim();
				// Checks run in this order and only the first failing one shows a toast, so a
				// later problem is reported only after earlier ones are fixed.
				if ("".equals(productName)) {
					Tools.showToast(StorePublishProductActivity.this, "\u5546\u54c1\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a\uff01");
				} else if (productName.length()>18){
					Tools.showToast(StorePublishProductActivity.this, "\u5546\u54c1\u540d\u79f0\u4e0d\u80fd\u5927\u4e8e18\u4e2a\u5b57");
				}else if ("".equals(productWhyBuy)) {
					Tools.showToast(StorePublishProductActivity.this, "\u4fc3\u9500\u5356\u70b9\u4e0d\u80fd\u4e3a\u7a7a\uff01");
				} else if ("".equals(kucunstr)) {
					Tools.showToast(StorePublishProductActivity.this, "\u8bf7\u8f93\u5165\u5546\u54c1\u5e93\u5b58");
				} else if(productWhyBuy.length()>50){
					Tools.showToast(StorePublishProductActivity.this, "\u4fc3\u9500\u5356\u70b9\u4e0d\u80fd\u5927\u4e8e50\u4e2a\u5b57");
				}else if ("".equals(productOldPrice)) {
					Tools.showToast(StorePublishProductActivity.this, "\u539f\u4ef7\u4e0d\u80fd\u4e3a\u7a7a");
				} else if ("".equals(productNewPrice)) {
					Tools.showToast(StorePublishProductActivity.this, "\u73b0\u4ef7\u4e0d\u80fd\u4e3a\u7a7a");
				} else if (Tools.isNum(productOldPrice) == false || Tools.isNum(productNewPrice) == false) {
					Tools.showToast(StorePublishProductActivity.this, "\u4ef7\u683c\u53ea\u80fd\u4e3a\u6570\u5b57");
				} else {
					BigDecimal bd1 = new BigDecimal(productOldPrice);
					BigDecimal bd2 = new BigDecimal(productNewPrice);
					// BigDecimal avoids float rounding; for example old price 9.9 and new price 12
					// compare to -1 and are rejected, while equal prices pass.
					int result = bd1.compareTo(bd2);
					if (result == -1) {
						Tools.showToast(StorePublishProductActivity.this, "\u73b0\u4ef7\u4e0d\u80fd\u5927\u4e8e\u539f\u4ef7");
					} else if ("".equals(picCoverBase)) {
						Tools.showToast(StorePublishProductActivity.this, "\u5c01\u9762\u56fe\u7247\u4e0d\u80fd\u4e3a\u7a7a\uff01");
					} else {
						// Each photo is decoded and compressed here on the calling thread, and the
						// dialog is dismissed before the request is even created.
						startProgressDialog();
						StringBuilder picstring = new StringBuilder();
						for (int i = 0; i < mDataList.size(); i++) {
							String path = mDataList.get(i).sourcePath;
							try {
								Bitmap bm = compressImg(path);
								String picbase = Tools.Bitmap2StrByBase64(bm);
								// Product photos are tagged 0 and the cover is tagged 1, so two
								// photos A and B with cover C give "0,A;0,B;1,C"; a photo whose
								// compression throws is skipped.
								picstring.append("0,").append(picbase).append(";");
								if (bm != null && !bm.isRecycled()) {
									bm.recycle();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						stopProgressDialog();
						picstring.append("1,").append(picCoverBase);
						Map<String, String> maps = new HashMap<String, String>();
						maps.put("UserId", userId);
						maps.put("ProductType", "4");
						maps.put("ImageUrls", picstring.toString());
						maps.put("Title", productName);
						maps.put("SubTitle", productWhyBuy);
						maps.put("KeyWords", editTextKeyWords.getText().toString().trim());
						maps.put("Details", editTextProductDetail.getText().toString().trim());
						maps.put("Cost", productOldPrice);
						maps.put("Price", productNewPrice);
						maps.put("PersonalTimes", "0");
						maps.put("StockNum", kucunstr);
						maps.put("Top", doFirst);
						maps.put("delivery", "0");
						maps.put("bespoke", "1");
						maps.put("Source", "Android");
						// The token is the AES encoding of the user id with any newline characters
						// removed before sending.
						maps.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
						AddProduct addProduct = new AddProduct(StorePublishProductActivity.this, "http://service.shopdemo.example/WebService_Product.asmx/Product03AddProduct", maps, "addProduct");
						addProduct.setOnSuccessListener(new SuccessListener() {
							@Override
							public void onSuccess(String s) {
								// Only the photo list and the name, detail, price and
								// selling-point fields are reset; stock, keywords and the cover
								// stay as they were.
								mDataList.clear();
								mAdapter.notifyDataSetChanged();
								editTextProductName.setText("");
								editTextProductDetail.setText("");
								editTextOldPrice.setText("");
								editTextNewPrice.setText("");
								editTextWhyYouBy.setText("");
							}
						});
					}
				}
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 0 equals Activity.RESULT_CANCELED, so a cancelled capture or pick ends here with nothing
		// changed.
		if (resultCode == NONE)
			return;
		switch (requestCode) {
			case TAKE_PICTURE:
				if (whitch.equals(upLoadProductPic)) {
					// A camera capture is added only while fewer than three photos are stored and
					// only for the product-photo button.
					if (mDataList.size() < 3) {
						if(resultCode == Activity.RESULT_OK&&!TextUtils.isEmpty(path)) {
							ImageItem imageItem = new ImageItem();
							imageItem.sourcePath = path;
							mDataList.add(imageItem);
							mAdapter.notifyDataSetChanged();
						}

					}
				}
				break;
			// Album result for the cover (READ_REQUEST_CODE): the picked image is Base64-encoded
			// into picCoverBase and shown through ImageLoader from its URI.
			case 2:
				if (data == null)
					return;
				if (resultCode == Activity.RESULT_OK && data != null) {
					Uri uri = data.getData();
					try {
						Bitmap bm = Tools.getBitmapFromUri(uri, StorePublishProductActivity.this);
						String picbase = Tools.Bitmap2StrByBase64(bm);
						picCoverBase = picbase;
						ImageLoader.getInstance().displayImage(uri.toString(), imageViewPic);
						if (bm != null && !bm.isRecycled()) {
							bm.recycle();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			// Cover camera capture (CAREMA_RESULT); the file at path is downscaled, shown and
			// Base64-encoded as the cover.
			case 4:

				try {
					Bitmap bit = compressImg(path);
					imageViewPic.setImageBitmap(bit);
					String picbase = Tools.Bitmap2StrByBase64(bit);
					picCoverBase = picbase;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}

	/**
	 *
	 * 方法名(Name):showPicDialog
	 * 注释(Description): 封装提示用户选择'拍照','相册'功能弹出框
	 *
	 */
	private void showPicDialog() {
		final TouxiangDialog touxiangDialog = new TouxiangDialog(this);
		/* 在弹出框中设置'拍照'点击事件 */
		touxiangDialog.setOnCaremaClickListener(new TouxiangDialog.CaremaOnClickListener() {
			@Override
			public void onCaremaClick() {
				// Product photos go through takePhoto with request code 0; the cover capture below
				// builds the same kind of file but uses CAREMA_RESULT so onActivityResult can tell
				// them apart.
				if (whitch.equals(upLoadProductPic)) {
					takePhoto();
				} else {
					//用来调用摄像机进行拍照
					Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// 用于保存调用相机拍照后所生成的文件
					File vFile = new File(Environment.getExternalStorageDirectory() + "/myimage/", String.valueOf(System.currentTimeMillis()) + ".jpg");
					if (!vFile.exists()) {// 若图像文件所在的文件夹不存在，则递归创建文件夹
						// 获取其父目录
						File vFileParent = vFile.getParentFile();
						// 递归创建目录
						vFileParent.mkdirs();
					} else { // 存在的话，就删除
						if (vFile.exists()) {
							vFile.delete();
						}
					}
					// 把这个作为Activity回传值需要的数据保存起来
					path = vFile.getPath();
					Uri cameraUri = Uri.fromFile(vFile);
					openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
					startActivityForResult(openCameraIntent, CAREMA_RESULT);
				}

				touxiangDialog.dialog.dismiss();
			}
		});
		touxiangDialog.setOnPhotoClickListener(new TouxiangDialog.PhotoOnClickListener() {
			@Override
			public void onPhotoClick() {
				if (whitch.equals(upLoadProductPic)) {
					Intent intent = new Intent(StorePublishProductActivity.this, ImageBucketChooseActivity.class);
					// The album picker for product photos is started without a result code and is
					// told how many slots remain.
					intent.putExtra("can_add_image_size", getAvailableSize());
					startActivity(intent);
				}
				if (whitch.equals(upLoadPic)) {
					Intent intent;
					// Below API 19 a generic ACTION_GET_CONTENT image chooser is used; newer
					// versions pick straight from the external image store.
					if (Build.VERSION.SDK_INT < 19) {
						intent = new Intent();
						intent.setAction(Intent.ACTION_GET_CONTENT);
						intent.setType("image/*");
					} else {
						intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					}
					startActivityForResult(intent, READ_REQUEST_CODE);
				}
				touxiangDialog.dialog.dismiss();
			}
		});
	}

	private static final int READ_REQUEST_CODE = 2;

	/**
	 * 压缩图片
	 *
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public Bitmap compressImg(String path) throws Exception {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// 获取这个图片的宽和高
		opt.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// decoded.
		Bitmap bmp = BitmapFactory.decodeStream(in, null, opt);
		in.close();
		// 找出使图片不超过屏幕尺寸的最小缩放级数
		int i = 0;
		while (true) {
			// Finds the smallest shift so both halved dimensions fit the screen, for example
			// 4000x3000 on a 1080x1920 screen needs i = 2 (1000x750), giving inSampleSize 4.
			if ((opt.outWidth >> i <= DensityUtils.getScreenW(StorePublishProductActivity.this))
					&& (opt.outHeight >> i <= DensityUtils.getScreenH(StorePublishProductActivity.this))) {
				break;
			}
			i += 1;
		}
		in = new BufferedInputStream(new FileInputStream(new File(path)));
		opt.inSampleSize = (int) Math.pow(2.0D, i);
		opt.inJustDecodeBounds = false;
		bmp = BitmapFactory.decodeStream(in, null, opt);
		return bmp;
	}


	private void startProgressDialog() {
		// Created lazily, and stopProgressDialog sets it back to null, so each start after a stop
		// builds a new dialog.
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

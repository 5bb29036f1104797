/*
 * Publishes a discounted product: the user enters name, selling point, prices, stock and details,
 * picks up to three product images and one cover image, and confirms. Picture requests go through
 * showPicDialog, with `whitch` recording which slot the picture is for and `path` carrying a
 * camera file path from launch to onActivityResult. Product photos taken by camera join the static
 * mDataList shown in the grid; cover pictures become Base64 text in picCoverBase. On confirm, the
 * inputs are checked, every product image is compressed and encoded, and all fields go into a map
 * for AddProduct with ProductType "2".
 */
package com.rendavik.storeofstreet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StorePublishDiscountActivity extends LZL_BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, GetDataSuccessListener {
	private TextView textViewUpLoadProductPic, textViewUpLoadPic;
	private MyGridView gridViewProductPic;
	private EditText editTextProductName, editTextProductDetail, editTextOldPrice, editTextNewPrice, editTextWhyYouBy, kucun;
	private Spinner spinnerExhibition;
	private RadioGroup radioGroupFirst;
	public Button btn_ok;

	/**
	 * Holds upLoadProductPic or upLoadPic; set by the upload buttons before the dialog opens and
	 * read again when the picture result returns.
	 */
	private String whitch = "";
	private String upLoadProductPic = "upLoadProductPic";
	private String upLoadPic = "upLoadPic";

	/**
	 * Sent as the "bespoke" flag; this class does not reassign it.
	 */
	private String doDate = "1";
	private String doSend = "1";
	/**
	 * "1" or "0" from the radio group, sent as "Top".
	 */
	private String doFirst = "0";
	private String userId = "";
	private String StoreId = "";

	private static final int TAKE_PICTURE = 0;
	protected static final int CAREMA_RESULT = 4;
	private ImageView imageViewPic;
	private static final int READ_REQUEST_CODE = 2;
	protected static final int PHOTORESOULT = 3;

	/**
	 * Base64 text of the cover image; while empty, publishing is refused.
	 */
	private String picCoverBase = "";
	/**
	 * File path of the latest camera capture, stored before the camera starts so the result
	 * handler can open the file.
	 */
	private String path = "";

	private CustomProgressDialog progressDialog = null;
	/**
	 * Static, so its contents outlive this activity instance; this class clears it after a
	 * successful publish.
	 */
	public static List<ImageItem> mDataList = new ArrayList<ImageItem>();
	private ImagePublishAdapter mAdapter;
	/**
	 * A ColorDrawable of value 0 is fully transparent, so the grid shows no selection highlight.
	 */
	protected static final int NONE = 0;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_publishdiscount);
		((TextView) findViewById(R.id.title)).setText("打折促销");

		// Empty when no user id is stored; it is sent as UserId and is the source of the token.
		userId = PreferenceHelper.readString(this, "userinfo", "userid", "");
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
		imageViewPic = (ImageView) findViewById(R.id.imageViewPic);
		radioGroupFirst = (RadioGroup) findViewById(R.id.radioGroupFirst);
		spinnerExhibition = (Spinner) findViewById(R.id.spinnerExhibition);
		btn_ok = (Button) findViewById(R.id.btn_ok);

		btn_ok.setOnClickListener(this);
		textViewUpLoadProductPic.setOnClickListener(this);
		textViewUpLoadPic.setOnClickListener(this);
		radioGroupFirst.setOnCheckedChangeListener(this);

		gridViewProductPic.setSelector(new ColorDrawable(NONE));
		mAdapter = new ImagePublishAdapter(this, mDataList);
		gridViewProductPic.setAdapter(mAdapter);

		// A tap opens the zoom screen with the whole image list and the tapped index.
		gridViewProductPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(StorePublishDiscountActivity.this, ImageZoomActivity.class);
				intent.putExtra("image_list", (Serializable) mDataList);
				intent.putExtra("current_img_position", position);
				StorePublishDiscountActivity.this.startActivity(intent);
			}
		});
	}

	@Override
	public void initData() {

	}

	private int getAvailableSize() {
		// At most three product images are allowed; with one picked this gives 2, and more than
		// three clamps to 0.
		int availSize = 3 - mDataList.size();
		if (availSize < 0) {
			availSize = 0;
		}
		return availSize;
	}

	public String getString(String s) {
		String path = null;
		if (s == null)
			return "";
		for (int i = s.length() - 1; i > 0; i++) {
			s.charAt(i);
		}
		return path;
	}

	/**
	 * Creates the target folder if missing and removes an existing file of the same name before
	 * handing the camera this file to write into.
	 */
	public void takePhoto() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 保存图片路径可以自己设置。改上传位置
		File vFile = new File(Environment.getExternalStorageDirectory() + "/myimage/", String.valueOf(System.currentTimeMillis()) + ".jpg");
		if (!vFile.exists()) {
			File vDirPath = vFile.getParentFile();
			vDirPath.mkdirs();
		} else {
			if (vFile.exists()) {
				vFile.delete();
			}
		}
		path = vFile.getPath();
		Uri cameraUri = Uri.fromFile(vFile);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	public void afterViewCreated() {

	}

	@Override
	public void onGetDataSuccess(String tag, Object obj) {
		if (obj == null) {
			return;
		}
		tag.equals("getBooth");
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id leaves doFirst unchanged.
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
		// Both upload buttons share one dialog; `whitch` tells the later steps which slot to fill.
		switch (v.getId()) {
		case R.id.textViewUpLoadProductPic:
			whitch = upLoadProductPic;
			showPicDialog();
			break;
		case R.id.textViewUpLoadPic:
			whitch = upLoadPic;
			showPicDialog();
			break;
		case R.id.btn_ok:
			String productName = editTextProductName.getText().toString().trim();
			String productWhyBuy = editTextWhyYouBy.getText().toString().trim();
			String productOldPrice = editTextOldPrice.getText().toString().trim();
			String productNewPrice = editTextNewPrice.getText().toString().trim();
			String kucunstr = kucun.getText().toString().trim();
			// Checks run in order and the first failure shows a toast and returns: name required
			// and at most 18 characters, selling point required and at most 50, both prices and
			// stock required.
			if ("".equals(productName)) {
				Tools.showToast(this, "商品名称不能为空！");
				return;
			}
			if (productName.length() > 18) {
				Tools.showToast(this, "商品名称不能大于18个字");
				return;
			}
			if ("".equals(productWhyBuy)) {
				Tools.showToast(this, "促销卖点不能为空！");
				return;
			}
			if (productWhyBuy.length() > 50) {
				Tools.showToast(this, "促销卖点不能大于50个字");
				return;
			}
			if ("".equals(productOldPrice)) {
				Tools.showToast(this, "原价不能为空");
				return;
			}
			if ("".equals(productNewPrice)) {
				Tools.showToast(this, "现价不能为空");
				return;
			}
			if ("".equals(kucunstr)) {
				Tools.showToast(this, "请输入商品库存");
				return;
			}

			// Both prices must pass the number check before BigDecimal parses them.
			if (!Tools.isNum(productOldPrice) || !Tools.isNum(productNewPrice)) {
				Tools.showToast(this, "价格只能为数字");
				return;
			}
			// compareTo gives -1 when the old price is lower, e.g. old "9.9" and new "12" is
			// rejected; equal prices give 0 and pass.
			int result = new BigDecimal(productOldPrice).compareTo(new BigDecimal(productNewPrice));
			if (result == -1) {
				Tools.showToast(this, "现价不能大于原价");
				return;
			}
			// Only the cover is required; the product image loop below may run zero times.
			if ("".equals(picCoverBase)) {
				Tools.showToast(this, "封面图片不能为空！");
				return;
			}

			// The dialog is shown only while the product images are compressed and encoded, and is
			// closed before the request is built.
			startProgressDialog();
			// 商品图片
			StringBuilder builder = new StringBuilder();
			// Each product image is appended as "0,<base64>;" and the cover last as "1,<base64>",
			// so two images give "0,A;0,B;1,C"; an image whose decoding throws is skipped.
			for (int i = 0; i < mDataList.size(); i++) {
				String picPath = mDataList.get(i).sourcePath;
				try {
					Bitmap bitmap = compressImg(picPath);
					String picBase = Tools.Bitmap2StrByBase64(bitmap);
					builder.append("0," + picBase + ";");
					// The bitmap is recycled once its Base64 text exists, freeing its pixel
					// memory.
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			stopProgressDialog();
			// 封面图片
			builder.append("1," + picCoverBase);

			Map<String, String> map = new HashMap<String, String>();
			map.put("UserId", userId);
			// 商品类型（2为促销）
			map.put("ProductType", "2");
			map.put("ImageUrls", builder.toString());
			map.put("Title", productName);
			// 促销卖点
			map.put("SubTitle", productWhyBuy);
			map.put("KeyWords", "");
			// 商品描述
			map.put("Details", editTextProductDetail.getText().toString().trim());
			// 原价
			map.put("Cost", productOldPrice);
			// 现价
			map.put("Price", productNewPrice);
			map.put("PersonalTimes", "0");
			// 库存
			map.put("StockNum", kucunstr);
			// 是否为推荐商品
			map.put("Top", doFirst);
			// 是否免费送货
			map.put("delivery", "0");
			// 是否预约购买
			map.put("bespoke", doDate);
			// 客户端类型
			map.put("Source", "Android");
			// The token is the AES encoding of the user id with line breaks removed.
			map.put("token", AESUtils.encode(userId).replaceAll("\n", ""));

			// On success, the listener clears the product images and the name, price and
			// selling-point fields; stock, details and the cover are kept.
			AddProduct addProduct = new AddProduct(StorePublishDiscountActivity.this, "http://service.shopapp.example/WebService_Product.asmx/Product03AddProduct", map, "addProduct");
			addProduct.setOnSuccessListener(new SuccessListener() {

				@Override
				public void onSuccess(String tag) {
					mDataList.clear();
					mAdapter.notifyDataSetChanged();
					editTextProductName.setText("");
					editTextOldPrice.setText("");
					editTextNewPrice.setText("");
					editTextWhyYouBy.setText("");
				}
			});

			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled result is ignored for every request code.
		if (resultCode != RESULT_CANCELED) {
			Bitmap bitmap = null;
			switch (requestCode) {
			// 调用相机拍照
			case TAKE_PICTURE:
				// A camera shot is added only for the product slot, only while fewer than three
				// images are held, and only with a recorded path.
				if (whitch.equals(upLoadProductPic) && mDataList.size() < 3) {
					if (resultCode == RESULT_OK && !TextUtils.isEmpty(path)) {
						ImageItem item = new ImageItem();
						item.sourcePath = path;
						mDataList.add(item);
						mAdapter.notifyDataSetChanged();
					}
				}
				break;

			case READ_REQUEST_CODE:
				if (data != null) {
					// -1 is the value of RESULT_OK.
					if (resultCode == -1) {

						if (data != null) {
							Uri uri = data.getData();
							try {
								// The gallery picture is decoded, turned into the cover's Base64
								// text, shown from its uri by ImageLoader, and then recycled.
								bitmap = Tools.getBitmapFromUri(uri, this);
								picCoverBase = Tools.Bitmap2StrByBase64(bitmap);
								ImageLoader.getInstance().displayImage(uri.toString(), imageViewPic);
								if (bitmap != null && !bitmap.isRecycled()) {
									bitmap.recycle();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}
				}
				break;

			// The cover taken by camera is compressed from `path`, shown and encoded; this bitmap
			// is not recycled because the ImageView displays it.
			case CAREMA_RESULT:
				try {
					bitmap = compressImg(path);
					imageViewPic.setImageBitmap(bitmap);
					picCoverBase = Tools.Bitmap2StrByBase64(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Camera option: the product slot uses takePhoto with TAKE_PICTURE, the cover slot uses the
	 * same file setup with CAREMA_RESULT. Gallery option: the product slot opens the multi-picker
	 * with the remaining count via startActivity, so its picks never reach onActivityResult; the
	 * cover slot opens the system picker, ACTION_GET_CONTENT below API 19 and ACTION_PICK
	 * otherwise.
	 */
	private void showPicDialog() {
		final TouxiangDialog dialog = new TouxiangDialog(this);
		dialog.setOnCaremaClickListener(new TouxiangDialog.CaremaOnClickListener() {

			@Override
			public void onCaremaClick() {
				if (whitch.equals(upLoadProductPic)) {
					takePhoto();
				} else {
					// 调用相机拍照
					Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// 保存图片路径可以自己设置。改上传位置
					File vFile = new File(Environment.getExternalStorageDirectory() + "/myimage/", String.valueOf(System.currentTimeMillis()) + ".jpg");
					if (!vFile.exists()) {
						File vDirPath = vFile.getParentFile();
						vDirPath.mkdirs();
					} else {
						if (vFile.exists()) {
							vFile.delete();
						}
					}
					path = vFile.getPath();
					Uri cameraUri = Uri.fromFile(vFile);
					openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
					startActivityForResult(openCameraIntent, CAREMA_RESULT);

				}
				dialog.dialog.dismiss();
			}
		});
		dialog.setOnPhotoClickListener(new TouxiangDialog.PhotoOnClickListener() {

			@Override
			public void onPhotoClick() {

				if (whitch.equals(upLoadProductPic)) {
					Intent intent = new Intent(StorePublishDiscountActivity.this, ImageBucketChooseActivity.class);
					intent.putExtra("can_add_image_size", getAvailableSize());
					startActivity(intent);
				}
				if (whitch.equals(upLoadPic)) {
					Intent intent = null; // 使用原生的相册
					if (Build.VERSION.SDK_INT < 19) {
						intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.setType("image/*");
					} else {
						intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					}
					startActivityForResult(intent, READ_REQUEST_CODE);
				}
				dialog.dialog.dismiss();

			}
		});

	}

	/**
	 * The first pass decodes only the bounds; then i grows until width>>i and height>>i both fit
	 * the screen, and inSampleSize is 2^i. E.g. 4000x3000 on a 1080x1920 screen: i=0 gives 4000,
	 * i=1 gives 2000, i=2 gives 1000 and 750, which fit, so the sample size is 4. It throws if the
	 * file cannot be opened.
	 */
	public Bitmap compressImg(String path) throws Exception {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, opt);
		in.close();
		int i = 0;
		while (true) {
			if ((opt.outWidth >> i <= DensityUtils.getScreenW(this)) && (opt.outHeight >> i <= DensityUtils.getScreenH(this))) {
				break;
			}
			i++;
		}

		BufferedInputStream in1 = new BufferedInputStream(new FileInputStream(new File(path)));
		opt.inSampleSize = (int) Math.pow(2.0, i);
		opt.inJustDecodeBounds = false;
		return BitmapFactory.decodeStream(in1, null, opt);
	}

	/**
	 * 创建等待框
	 */
	private void startProgressDialog() {
		// The dialog is created lazily; stopProgressDialog sets it to null, so the next start
		// builds a new one.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
		}
		progressDialog.show();

	}

	/**
	 * 关闭等待框
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

}

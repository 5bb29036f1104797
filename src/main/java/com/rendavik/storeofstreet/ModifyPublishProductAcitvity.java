/*
 * Screen for editing an existing product: onCreateThisActivity reads the product id and type from
 * the launching intent and the user and store ids from preferences, then empties the shared static
 * image list. initData uses those ids to send two web requests, whose results come back through
 * onGetDataSuccess, keyed by tag, to fill the form, the cover image and the image grid. Photos are
 * added through a camera/album dialog whose outcome depends on the whitch field and is handled in
 * onActivityResult. The OK button validates stock and prices and sends an edit request, and its
 * success callback empties the list and closes the screen.
 */
package com.rendavik.storeofstreet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.ralvotro.multiphotopicker.adapter.ImagePublishAdapter;
import com.ralvotro.multiphotopicker.model.ImageItem;
import com.ralvotro.multiphotopicker.view.ImageBucketChooseActivity;
import com.ralvotro.multiphotopicker.view.ImageZoomActivity;
import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.interf.SuccessListener;
import com.rendavik.app.tools.DensityUtils;
import com.rendavik.app.tools.NetImageViewCache;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.views.MyGridView;
import com.rendavik.storeofstreet.domain.Modify_Product_Bean;
import com.rendavik.storeofstreet.domain.ProductImg_Bean;
import com.rendavik.storeofstreet.internet.GetProductImage1;
import com.rendavik.storeofstreet.internet.Product03ProductEdit;
import com.rendavik.storeofstreet.internet.Product06GetProductInfo;
import com.rendavik.storeofstreet.utils.AESUtils;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;
import com.rendavik.storeofstreet.utils.TouxiangDialog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @description 修改商品
 */
public class ModifyPublishProductAcitvity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		GetDataSuccessListener {
	private TextView textViewUpLoadProductPic;// 添加产品图片上传
	private ImageView imageViewPic;// 显示添加图片内容
	/**
	 * Static and shared: the grid adapter reads this same list, onResume refreshes the grid from
	 * it, and a successful edit clears it, so entries outlive a single instance unless cleared.
	 */
	public static List<ImageItem> mDataList = new ArrayList<ImageItem>(); // 待上传的商品图片

	private ImagePublishAdapter mAdapter; // 自定义的适配器
	private MyGridView gridViewProductPic;// 产品图片上传九宫格

	TextView editTextProductName;// 商品名称
	private EditText editTextOldPrice;// 原价
	private EditText editTextNewPrice;// 现价
	TextView stocknum;// 库存
	private EditText editTextWhyYouBy;// 推荐理由
	private EditText editTextKeyWords;// 关键字
	private TextView textViewUpLoadPic;// 上传图片
	private RadioGroup radioGroupFirst;// 是否置顶
	private Spinner spinnerExhibition;// 展位

	public Button btn_ok;// 确定

	protected static final int NONE = 0;
	protected static final int PHOTORESOULT = 3;// 结果
	protected static final int CAREMA_RESULT = 4;// 结果
	/**
	 * Holds either upLoadProductPic or upLoadPic, set in onClick before the dialog opens; it picks
	 * the camera request code and whether the album opens the multi-picker or the system picker.
	 */
	private String whitch = "";// 判断添加图片后的响应事件
	private String upLoadProductPic = "upLoadProductPic";
	private String upLoadPic = "upLoadPic";
	private Context mContext;
	private String doDate = "1";
	private String doSend = "1";
	private String doFirst = "0";
	private String userId = "";// 用户的id
	private String StoreId = "";// 商户id
	private String picCoverBase = "";
	private String ProductId = "";// 产品的id
	/**
	 * Sent as productType with the image request in initData.
	 */
	private String PRODUCT_Type;// 判断类型
	// 照片路径
	private String path = "";

	// 从本地相册选取图片
	private static final int READ_REQUEST_CODE = 2;
	/**
	 * Request codes: TAKE_PICTURE (0) is the product-photo camera, CAREMA_RESULT (4) the cover
	 * camera and READ_REQUEST_CODE (2) the cover album pick.
	 */
	private static final int TAKE_PICTURE = 0;
	private CustomProgressDialog progressDialog = null;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.modify_publish_product);
		mContext = this;
		ProductId = this.getIntent().getStringExtra("PRODUCT_ID");
		PRODUCT_Type = this.getIntent().getStringExtra("PRODUCT_Type");
		userId = PreferenceHelper.readString(mContext, "userinfo", "userid", "");
		StoreId = PreferenceHelper.readString(mContext, "userinfo", "StoreId",
				"");
		// Clearing here keeps images from an earlier product out of this screen's grid, since the
		// list is static.
		mDataList.clear();
	}
	
	@Override
	public void initViews() {
		textViewUpLoadProductPic = (TextView) findViewById(R.id.textViewUpLoadProductPic);
		gridViewProductPic = (MyGridView) findViewById(R.id.gridViewProductPic);// 产品图片上传九宫格
		textViewUpLoadPic = (TextView) findViewById(R.id.textViewUpLoadPic);
		editTextProductName = (TextView) findViewById(R.id.editTextProductName);
		editTextOldPrice = (EditText) findViewById(R.id.editTextOldPrice);
		editTextNewPrice = (EditText) findViewById(R.id.editTextNewPrice);
		editTextWhyYouBy = (EditText) findViewById(R.id.editTextWhyYouBy);
		editTextKeyWords = (EditText) findViewById(R.id.editTextKeyWords);
		// The stock view is cast to EditText, so the layout must hold an EditText with this id.
		stocknum=(EditText) findViewById(R.id.stock);
		imageViewPic = (ImageView) findViewById(R.id.imageViewPic);
		radioGroupFirst = (RadioGroup) findViewById(R.id.radioGroupFirst);
		spinnerExhibition = (Spinner) findViewById(R.id.spinnerExhibition);
		btn_ok = (Button) findViewById(R.id.btn_ok);

		btn_ok.setOnClickListener(this);
		textViewUpLoadProductPic.setOnClickListener(this);
		textViewUpLoadPic.setOnClickListener(this);
		radioGroupFirst.setOnCheckedChangeListener(this);
		gridViewProductPic.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去点击效果

		mAdapter = new ImagePublishAdapter(mContext, mDataList);
		
		gridViewProductPic.setAdapter(mAdapter);
		gridViewProductPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, ImageZoomActivity.class);
				// Passes the whole shared list plus the tapped index so the zoom screen can page
				// through every image.
				intent.putExtra("image_list", (Serializable) mDataList);
				intent.putExtra("current_img_position", position);
				startActivity(intent);
			}
		});
		// Keeps the soft keyboard hidden when the window gains focus, even though the form has
		// editable fields.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void initData() {
		// 商品详细信息
		Map<String, String> map = new HashMap<String, String>();
		// Both requests deliver their result to onGetDataSuccess; the last constructor argument is
		// the tag that routes it there.
		map.put("id", ProductId);
		map.put("userID", userId);
		map.put("Source", "Android");
		// The token is the AES-encoded product id with newline characters removed so it stays on
		// one line.
		map.put("token", AESUtils.encode(ProductId).replaceAll("\n", ""));
		Product06GetProductInfo getProductInfo = new Product06GetProductInfo(
				mContext,
				"http://service.shop.example/WebService_Product.asmx/Product06GetProductInfo",
				map, "getProductInfo");
		getProductInfo.setOnGetDataSuccessListener(this);

		// 获取产品商品详细图片
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("id", ProductId);
		map2.put("productType", PRODUCT_Type);
		map2.put("token", AESUtils.encode(ProductId).replaceAll("\n", ""));

		GetProductImage1 getProductImage = new GetProductImage1(
				this,
				"http://service.shop.example/WebService_Product.asmx/Product05GetProductImg",
				map2, "getProductImage");
		getProductImage.setOnGetDataSuccessListener(this);

	}

	/**
	 * 返回
	 */
	public void back(View v)
	{
		finish();
	}

	@Override
	public void afterViewCreated() {
	}


	@Override
	public void onGetDataSuccess(final String tag, Object object) {
		// A null result from either request leaves the form untouched.
		if (object == null) {
			return;
		}
		if (tag.equals("getProductInfo")) {
			// 产品商品详细信息
			List<Modify_Product_Bean> sinles = (ArrayList<Modify_Product_Bean>) object;
			// Only the first bean is used, so the result list must hold at least one entry.
			Modify_Product_Bean bean = sinles.get(0);
			editTextProductName.setText(bean.getTitle());// 产品名字
			editTextOldPrice.setText(bean.getCost());// 原价
			editTextNewPrice.setText(bean.getPrice());// 现价
			editTextWhyYouBy.setText(bean.getSubTitle());// 推荐
			editTextKeyWords.setText(bean.getKeyWords());// 关键字
			stocknum.setText(bean.StockNum);
			ImageLoader.getInstance().loadImage(bean.getImageUrl(), new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}
				
				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				}
				
				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					// The cover is shrunk until its PNG size is about 200 KB at most, then kept as
					// JPEG Base64 in picCoverBase.
					Bitmap bitmap = imageZoom(arg2, 200);
					imageViewPic.setImageBitmap(bitmap);
					picCoverBase = Bitmap2StrByBase64(bitmap,100);
				}
				
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
				}

			});

			// Only the exact string "True" counts as pinned; any other value selects No and sets
			// doFirst to "0".
			if (bean.getTop().equals("True")) {// 置顶
				RadioButton ysButton = (RadioButton) findViewById(R.id.radioButtonFirstYes);
				doFirst = "1";
				ysButton.setChecked(true);
			} else {
				RadioButton nButton = (RadioButton) findViewById(R.id.radioButtonFirstNo);
				doFirst = "0";
				nButton.setChecked(true);
			}
		}
		else if (tag.equals("getProductImage")) {
			// 1.抓取图片
			List<ProductImg_Bean> imageBeans = (List<ProductImg_Bean>) object;

			// Each image URL starts an asynchronous load into the image cache and also adds a grid
			// item right away, so the list is built before any bitmap has arrived.
			for (int m = 0; m < imageBeans.size(); m++) {
				final String mPicUrl = imageBeans.get(m).getImgUrl();
				ImageLoader.getInstance().loadImage(mPicUrl, new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}
					
					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					}
					
					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
						NetImageViewCache.getInstance().put(mPicUrl, arg2, true);
					}
					
					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}

				});	
				ImageItem item = new ImageItem();
				// The local path uses the same name scheme as changeUrlToName, under the myimage
				// folder of external storage.
				item.sourcePath = Environment.getExternalStorageDirectory().toString()+"/myimage"+"/"+changeUrlToName(mPicUrl);
				mDataList.add(item);
			}
			// 3秒后刷新，等待图片缓存完成
			new Handler().postDelayed(new Runnable() {
				public void run() {
					mAdapter.notifyDataSetChanged();
				}
			}, 3000);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textViewUpLoadProductPic:// 图片上传+ 点击--的弹出操作框，加载相册：
			whitch = upLoadProductPic;
			showPicDialog();
			break;
		case R.id.textViewUpLoadPic:// 图片上传+ 点击--的弹出操作框，加载相册：
			whitch = upLoadPic;
			showPicDialog();

			break;
		case R.id.btn_ok:
			// 产品标题
			String productTitle = editTextProductName.getText().toString().trim();
			String what = editTextWhyYouBy.getText().toString().trim();
			// 原价格
			String productOldPrice = editTextOldPrice.getText().toString().trim();
			// 现价格
			String productNewPrice = editTextNewPrice.getText().toString().trim();
			//库存
			String stocknumstr=stocknum.getText().toString().trim();
			// Checks run in this order (stock, original price, current price, numeric form, price
			// relation), and the first failure shows a toast and stops.
			if ("".equals(stocknumstr)) {// 库存
				Tools.showToast(this, "请输入商品库存！");
				return;
			}
			if ("".equals(productOldPrice)) {// 原价
				Tools.showToast(this, "原价不能为空");
				return;
			}
			if ("".equals(productNewPrice)) {// 现价
				Tools.showToast(this, "现价不能为空");
				return;
			}
			if (Tools.isNum(productOldPrice) && Tools.isNum(productNewPrice)) {

				// compareTo returns -1 when the original price is lower, so original 10 with
				// current 12 is rejected while equal prices pass.
				if ((new BigDecimal(productOldPrice)).compareTo(new BigDecimal(
						productNewPrice)) == -1) {
					Tools.showToast(this, "现价不能大于原价");
					return;
				}
			} else {

				Tools.showToast(this, "价格只能为数字");
				return;
			}

			// Only id, user, both prices, stock, the pinned flag, source and token are sent; the
			// token here is built from the user id.
			Map<String, String> map = new HashMap<String, String>();

			map.put("productId", ProductId);
			map.put("UserId", userId);
			map.put("Cost", productOldPrice);// 原价
			map.put("Price", productNewPrice);// 现价
			map.put("StockNum", stocknumstr);//库存
			map.put("Top", doFirst);// 是否置顶
			map.put("Source", "Android");
			map.put("token", AESUtils.encode(userId).replaceAll("\n", ""));

			Product03ProductEdit product03ProductEdit = new Product03ProductEdit(
					mContext,
					"http://service.shop.example/WebService_Product.asmx/Product03ProductEdit",
					map);
			product03ProductEdit.setOnSuccessListener(new SuccessListener() {

				@Override
				public void onSuccess(String tag) {
					// After a successful edit the shared list is emptied,
					// MyStore1Activity.oneProductInfoFixed is set to "yes", and the screen
					// finishes.
					mDataList.clear();
					MyStore1Activity.oneProductInfoFixed="yes";
					finish();
				}
			});
			break;
		default:
			break;
		}
	}



	/**
	 * 获取选择可添加的图片数目
	 * 
	 * @return
	 */
	private int getAvailableSize() {
		// At most three product images: with 2 in the list 1 is left, and with 4 the result is
		// floored at 0 rather than going negative.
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
		for (int i = s.length() - 1; i > 0; i--) {
			s.charAt(i);
		}
		return path;
	}

	/**
	 * Used only for product photos; the picture is written to a file named after the current time
	 * in milliseconds so each capture gets a new name.
	 */
	public void takePhoto() {

		// 利用系统自带的相机应用:拍照
		// 创建拍照跳转
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
			// 创建一个以当前时间为名称的文件
			File vFile = new File(
					Environment.getExternalStorageDirectory() + "/myimage/",
					String.valueOf(System.currentTimeMillis()) + ".jpg");
			// 判断目录是否存在
			if (!vFile.exists()) {
				// When the file is absent the parent folders are created so the camera app has
				// somewhere to write; an existing file of the same name is deleted.
				File vDirPath = vFile.getParentFile();
				vDirPath.mkdirs();
			} else {
				if (vFile.exists()) {
					vFile.delete();
				}
			}
			// 给目标文件一个地址
			path = vFile.getPath();
			Uri cameraUri = Uri.fromFile(vFile);
			// 跳转到相机应用，内部加上：获取图像的额外信息
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		// The result comes back as TAKE_PICTURE, which onActivityResult adds to the product image
		// list.
		startActivityForResult(openCameraIntent,
				TAKE_PICTURE);
	}
	

	/**
	 * @description 结果方法
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// NONE is 0, the same value as RESULT_CANCELED, so a cancelled camera or picker returns
		// here without touching path or the list.
		if (resultCode == NONE) {
			return;
		}
		switch (requestCode) {
		case TAKE_PICTURE:// 拍照
			if (whitch.equals(upLoadProductPic)) {// 添加产品图片
				// -1 is RESULT_OK; the photo is added only while fewer than three images exist,
				// matching getAvailableSize.
				if (mDataList.size() < 3 && resultCode == -1
						&& !TextUtils.isEmpty(path)) {
					ImageItem item = new ImageItem();
					item.sourcePath = path;
					mDataList.add(item);
				}
			}
			break;
		case 2:// 手机相册
			if (resultCode == RESULT_OK && data != null) {

				Uri uri = data.getData();
				try {
					// The album bitmap is used only to build the Base64 cover string; the preview
					// is loaded separately from the URI, so the bitmap can be recycled right after
					// encoding.
					Bitmap bitmap = Tools.getBitmapFromUri(uri, this);
					picCoverBase = Tools.Bitmap2StrByBase64(bitmap);
					ImageLoader.getInstance()
							.displayImage(uri.toString(), imageViewPic);

					// 销毁
					if (!(bitmap == null) && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case CAREMA_RESULT:// 拍照（封面图片）
			try {
				// The cover photo is decoded at reduced size with compressImg before it is shown
				// and encoded.
				Bitmap bitmap = compressImg(path);
				imageViewPic.setImageBitmap(bitmap);
				picCoverBase = Tools.Bitmap2StrByBase64(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	private void notifyDataChanged(){
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the grid whenever the screen comes back to the front, so entries added to the
		// shared list while another screen was showing appear.
		notifyDataChanged();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radioButtonFirstYes:
			// doFirst is the value sent as Top in the edit request: "1" for pinned, "0" otherwise.
			doFirst = "1";
			break;
		case R.id.radioButtonFirstNo:
			doFirst ="0";
			break;
		

		default:
			break;
		}

	}
	// 把图片地址转换为本地文件名
	private String changeUrlToName(String str){
		return str.replaceAll(":", "_").replaceAll("//", "_").replaceAll("/", "_").replaceAll("=", "_").replaceAll(",", "_").replaceAll("&", "_");
	}
	

	/**
	 * 图片点击操作弹出对话框
	 */
	private void showPicDialog() {
		final TouxiangDialog dialog = new TouxiangDialog(this);
		// 设置点击摄像机 拍照操作
		dialog.setOnCaremaClickListener(new TouxiangDialog.CaremaOnClickListener() {

			@Override
			public void onCaremaClick() {
				// Product photos go through takePhoto; any other target launches the camera inline
				// with CAREMA_RESULT so the result is treated as the cover.
				if (whitch.equals(upLoadProductPic)) {
					takePhoto();
				} else {
					// 利用系统自带的相机应用:拍照
					// 创建拍照跳转
					Intent openCameraIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
						// 创建一个以当前时间为名称的文件
						File vFile = new File(
								Environment.getExternalStorageDirectory()
										+ "/myimage/",
								String.valueOf(System.currentTimeMillis())
										+ ".jpg");
						// 判断目录是否存在
						if (!vFile.exists()) {
							File vDirPath = vFile.getParentFile();
							vDirPath.mkdirs();
						} else {
							if (vFile.exists()) {
								vFile.delete();
							}
						}
						// 给目标文件一个地址
						path = vFile.getPath();
				Uri cameraUri = Uri.fromFile(vFile);
						// 跳转到相机应用，内部加上：获取图像的额外信息
						openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
					startActivityForResult(openCameraIntent,
							CAREMA_RESULT);
				}
				// The dialog is closed after either choice.
				dialog.dialog.dismiss();
			}
		});
		// 设置点击从相册选择图片操作
		dialog.setOnPhotoClickListener(new TouxiangDialog.PhotoOnClickListener() {

			@Override
			public void onPhotoClick() {
				if (whitch.equals(upLoadProductPic)) {
					// Product images use the multi-picker, told how many slots are free; nothing
					// comes back through onActivityResult on this path.
					Intent intent = new Intent(ModifyPublishProductAcitvity.this,
							ImageBucketChooseActivity.class);
					intent.putExtra("can_add_image_size", getAvailableSize());
					startActivity(intent);
				}
				if (whitch.equals(upLoadPic)) {

					Intent i;
					// Below API 19 a GET_CONTENT intent filtered to images is used; from 19 on, a
					// PICK intent on the external images store.
					if (Build.VERSION.SDK_INT < 19) {
						i = new Intent(
								Intent.ACTION_GET_CONTENT);
						i.setType("image/*");
					} else {
						i = new Intent(
								Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					}
					startActivityForResult(i, READ_REQUEST_CODE);
				}
				dialog.dialog.dismiss();
			}
		});
	}

	public Bitmap compressImg(String path) throws Exception {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(
				new File(path)));
		// First pass reads only the bounds; the loop then finds the smallest shift at which both
		// sides fit the screen, e.g. 4000x3000 on a 1080x1920 screen gives 2000 and then 1000 for
		// the width, so scale is 2.
		int scale = 0;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, opt);
		in.close();
		while (opt.outWidth >> scale > DensityUtils
				.getScreenW(ModifyPublishProductAcitvity.this)
				|| opt.outHeight >> scale > DensityUtils
						.getScreenH(ModifyPublishProductAcitvity.this)) {
			scale++;
		}
		// A second stream is opened because the first was consumed and closed by the bounds pass.
		BufferedInputStream in1 = new BufferedInputStream(new FileInputStream(
				new File(path)));
		// 根据要显示的图片的参数来设置解析的参数
		opt.inSampleSize = (int) Math.pow(2.0, scale);
		// 解析完整图片
		opt.inJustDecodeBounds = false;
		return BitmapFactory.decodeStream(in1, null, opt);
	}

	
	private void startProgressDialog(){
		// The dialog is created once and reused until stopProgressDialog drops it.
		if (progressDialog == null){
			progressDialog = CustomProgressDialog.createDialog(this);
		}
		progressDialog.show();
		
	}

	
	private void stopProgressDialog(){
		if (progressDialog != null){
			progressDialog.dismiss();
			// Setting it to null makes the next start create a new dialog.
			progressDialog = null;
		}
	}
	
	/**
	 * bitmap转为base64
	 * 
	 * @param bit
	 * @param qulity
	 * @return
	 */
	public String Bitmap2StrByBase64(Bitmap bit,int qulity) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Encodes as JPEG at the given quality (0 to 100); Base64.DEFAULT inserts line breaks into
		// the output.
		bit.compress(Bitmap.CompressFormat.JPEG, qulity, bos);// 参数100表示不压缩
		byte[] bytes = bos.toByteArray();
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	public Bitmap bitmapFromFile(String pathName) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		int bitmapWidth = options.outWidth;
		int bitmapHeight = options.outHeight;
		options.inJustDecodeBounds = false;
		if (bitmapWidth > 2000 || bitmapHeight > 2000) {
			options.inSampleSize = 4;
		} else if (bitmapWidth > 1000 || bitmapHeight > 1000) {
			options.inSampleSize = 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
		return bitmap;
	}
	
	
	/**
	 * maxSize is in KB and is compared against the PNG-encoded size, not the file that was loaded.
	 */
	private Bitmap imageZoom(Bitmap bitMap, double maxSize){
		//图片允许最大空间   单位：KB
	
		//将bitmap放至数组中，意在bitmap的大小（与实际读取的原文件要大）
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		bitMap.compress(Bitmap.CompressFormat.PNG, 100, baos);  
		// The division is done on ints before widening, so a 2047-byte PNG counts as 1 KB.
		byte[] b= baos.toByteArray();
		//将字节换成KB
		double mid= b.length/1024;
		//判断bitmap占用空间是否大于允许最大空间  如果大于则压缩 小于则不压缩 
		if (mid > maxSize) {
		//获取bitmap大小 是允许最大大小的多少倍
		double i = mid / maxSize;
		//开始压缩  此处用到平方根 将宽带和高度压缩掉对应的平方根倍 （这里唯一不好的就是不能精确控制 壁纸的大小）
		bitMap = scaleWithWH(bitMap, bitMap.getWidth() / Math.sqrt(i),bitMap.getHeight()/Math.sqrt(i));
		return bitMap;
		}
		return bitMap;
		}
	
	private Bitmap scaleWithWH(Bitmap src, double w, double h){
		// A zero target size or a null bitmap returns the source unchanged.
		if (w == 0 || h == 0 || src == null) {
		return src;
		} else {
		// 记录src的宽高
		int width = src.getWidth();
		int height = src.getHeight();
		// 创建一个matrix容器
		Matrix matrix = new Matrix();
		// 计算缩放比例
		float scaleWidth = (float) (w / width);
		// The scale factors are the target size over the current size, e.g. 1000x800 to 500x400
		// gives 0.5 on each axis; createBitmap applies them with filtering on.
		float scaleHeight = (float) (h / height);
		// 开始缩放
		matrix.postScale(scaleWidth, scaleHeight);
		// 创建缩放后的图片
		return Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
		}
		}
}

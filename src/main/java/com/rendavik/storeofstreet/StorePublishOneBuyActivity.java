/*
 * Collects a product name, participant count, period count, keywords, up to three product photos
 * and one cover image, then packs them into a parameter map for an AddProduct request. The field
 * whitch records which upload button was tapped, and the dialog callbacks and onActivityResult
 * branch on it to decide whether a picture joins the product list or becomes the cover. The field
 * path carries the camera file location from the launch to the result callback. The static
 * mDataList is shared with the grid adapter and the zoom screen.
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

public class StorePublishOneBuyActivity extends LZL_BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, GetDataSuccessListener {

	/**
	 * Request codes that onActivityResult dispatches on: CAREMA_RESULT is the cover from the
	 * camera, TAKE_PICTURE is a product photo from the camera, and READ_REQUEST_CODE is the cover
	 * from the gallery.
	 */
	protected static final int CAREMA_RESULT = 4;
	protected static final int NONE = 0;
	protected static final int PHOTORESOULT = 3;
	/**
	 * Static, so the product photo list outlives this activity instance. It is capped at three by
	 * getAvailableSize and the check in the TAKE_PICTURE branch, and it is cleared only after a
	 * successful upload.
	 */
	public static List<ImageItem> mDataList = new ArrayList<ImageItem>();
	private static final int TAKE_PICTURE = 0;
	public Button btn_ok;
	private File cameraFile;
	private EditText editTextKeyWords;
	private EditText editTextProductName;
	private MyGridView gridViewProductPic;
	private ImageView imageViewPic;
	private ImagePublishAdapter mAdapter;
	private RadioGroup radioGroupFirst;
	private Spinner spinnerExhibition;
	private TextView textViewUpLoadPic;
	private TextView textViewUpLoadProductPic;
	private EditText times;
	private EditText qishu;

	/** 当前上传的图片类型 **/
	private String whitch = "";
	private static final int READ_REQUEST_CODE = 2;
	private String upLoadProductPic = "upLoadProductPic";
	private String upLoadPic = "upLoadPic";
	private String doDate = "1";
	private String doSend = "1";
	/**
	 * Sent as the Top parameter: "1" when the yes radio button is checked, "0" otherwise.
	 */
	private String doFirst = "0";
	private String userId = "";
	private String StoreId = "";
	/**
	 * Base64 of the cover image; while it is empty, submitting stops with a toast.
	 */
	private String picCoverBase = "";//一元购封面图片
	/**
	 * Written just before a camera launch and read when the result returns, because the camera
	 * writes to the EXTRA_OUTPUT file rather than returning the image.
	 */
	private String path = "";//拍照得到的图片路径
	@Override
	public void onCreateThisActivity() {

		setContentView(R.layout.act_publishonebuy);
		((TextView) findViewById(R.id.title)).setText("一元购");

		userId = PreferenceHelper.readString(StorePublishOneBuyActivity.this,
				"userinfo", "userid", "");
		// Copied from the static storeID field of MyStore1Activity at creation time.
		StoreId = MyStore1Activity.storeID;
	}

	@Override
	public void initViews() {

		textViewUpLoadProductPic = (TextView) findViewById(R.id.textViewUpLoadProductPic);
		gridViewProductPic = (MyGridView) findViewById(R.id.gridViewProductPic);
		textViewUpLoadPic = (TextView) findViewById(R.id.textViewUpLoadPic);
		editTextProductName = (EditText) findViewById(R.id.editTextProductName);
		times  =  (EditText) findViewById(R.id.times);
		editTextKeyWords = (EditText) findViewById(R.id.editTextKeyWords);
		qishu  = (EditText) findViewById(R.id.qishu);
		imageViewPic = (ImageView) findViewById(R.id.imageViewPic);
		radioGroupFirst = (RadioGroup) findViewById(R.id.radioGroupFirst);
		spinnerExhibition = (Spinner) findViewById(R.id.spinnerExhibition);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		
		btn_ok.setOnClickListener(this);
		textViewUpLoadProductPic.setOnClickListener(this);
		textViewUpLoadPic.setOnClickListener(this);
		radioGroupFirst.setOnCheckedChangeListener(this);

		// A transparent selector hides the default highlight on grid items.
		gridViewProductPic.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAdapter = new ImagePublishAdapter(this, mDataList);
		gridViewProductPic.setAdapter(mAdapter);
		gridViewProductPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passes the whole shared list as a Serializable extra, plus the tapped index so
				// the zoom screen opens on that image.
				Intent intent = new Intent(StorePublishOneBuyActivity.this,
						ImageZoomActivity.class);
				intent.putExtra("image_list",
						(Serializable) mDataList);
				intent.putExtra("current_img_position",
						position);
				startActivity(intent);
			}
		});
	}

	@Override
	public void initData() {

	}

	/**
	 * Returns the free slots out of three, clamped at zero, e.g. 2 photos give 1 and 4 photos give
	 * 0.
	 */
	private int getAvailableSize() {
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
	 * 拍照程序
	 */
	public void takePhoto() {
		// 用于保存调用相机拍照后所生成的文件
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// Names the file by the current milliseconds under /myimage/ on external storage, creating
		// the parent directory when the file does not exist yet.
		File vFile = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/", String.valueOf(System.currentTimeMillis())
				+ ".jpg");
		if (!vFile.exists())
			vFile.getParentFile().mkdirs();
		else {
			if (vFile.exists()) {
				vFile.delete();
			}
		}
		path = vFile.getPath();
		Uri cameraUri = Uri.fromFile(vFile);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		// The result comes back to the TAKE_PICTURE branch, which appends path to the product
		// list.
		startActivityForResult(openCameraIntent, TAKE_PICTURE);

	}

	
	@Override
	public void afterViewCreated() {
		
	}

	@Override
	public void onGetDataSuccess(String tag, Object result) {
		
		if (result == null) {
			return;
		}
		if (tag.equals("getBooth")) {

		}
	

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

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

		case R.id.textViewUpLoadProductPic:
			// whitch must be set before showPicDialog, since the dialog callbacks read it to pick
			// the target.
			whitch = upLoadProductPic;
			showPicDialog();
			break;

		case R.id.textViewUpLoadPic:
			whitch = upLoadPic;
			showPicDialog();
			break;

		case R.id.btn_ok:

			String productName = editTextProductName.getText().toString().trim();
			String timestr = times.getText().toString().trim();
			String qishustr = qishu.getText().toString().trim();
			// Checks run in order (name present, name at most 18 characters, participant count,
			// period count, cover image); the first failure shows a toast and returns before
			// anything is sent.
			if ("".equals(productName)) {
				Tools.showToast(this, "商品名称不能为空！");
				return;
			} else if (productName.length() > 18) {
				Tools.showToast(this, "商品名称不能大于18个字");
				return;
			} else if ("".equals(timestr)) {
				Tools.showToast(this, "参与人次不能为空！");
				return;
			}else if ("".equals(qishustr)){
				Tools.showToast(this, "请输入一元购期数！");
				return;
			} else if ("".equals(picCoverBase)) {
				Tools.showToast(this, "封面图片不能为空！");
				return;
			}

			startProgressDialog();

			// Builds "0,<base64>;" for each product photo and ends with "1,<cover>" without a
			// trailing semicolon, e.g. two photos A and B and cover C give "0,A;0,B;1,C". If
			// compressing or encoding a photo throws, that entry is skipped. Each bitmap is
			// recycled once its Base64 text exists.
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < mDataList.size(); i++) {
				String picPath = mDataList.get(i).sourcePath;

				try {
					Bitmap bitmap = compressImg(picPath);
					String picBase = Tools.Bitmap2StrByBase64(bitmap);
					// 商品图片编号,图片Base64;
					builder.append("0,").append(picBase).append(";");
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();

					}
				} catch (Exception e) {
					
					e.printStackTrace();
				}
				
			}
			stopProgressDialog();

			builder.append("1,").append(picCoverBase);

			// PersonalTimes carries the participant count and StockNum the period count, while
			// Cost and Price are fixed at "0".
			Map<String, String> map = new HashMap<String, String>();
			map.put("UserId", userId);
			map.put("ProductType", "1");//商品类型（0普通商品 ，1一元购）
			map.put("ImageUrls", builder.toString());
			map.put("Title", productName);//商品名称
			map.put("SubTitle", "");//副标题
			map.put("KeyWords", editTextKeyWords.getText().toString().trim());//关键字
			map.put("Details", "");//商品详细信息
			map.put("Cost", "0");//成本
			map.put("Price", "0");//价格
			map.put("PersonalTimes", timestr.toString().trim());//参与人次
			map.put("StockNum", qishu.getText().toString().trim());//期数
			map.put("Top", doFirst);//是否置顶 0不置顶1置顶
			map.put("delivery", "0");// 送货上门	 0
			map.put("bespoke", "1");// 雇佣服务 1
			map.put("Source", "Android");
			// The AES-encoded user id has its newlines removed before it is sent as the token.
			map.put("token",AESUtils.encode(userId).replaceAll("\n",""));
			
			AddProduct addProdu = new AddProduct(this,
					"http://service.shop.example/WebService_Product.asmx/Product03AddProduct",
					map, "addProduct");
			
			// On success the shared photo list and the name field are cleared, but the cover,
			// keywords and counts stay as entered.
			addProdu.setOnSuccessListener(new SuccessListener() {
				
				@Override
				public void onSuccess(String result) {
					mDataList.clear();
					mAdapter.notifyDataSetChanged();
					editTextProductName.setText("");
				}
			});
		
			break;

		}
		

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Cancelled results are ignored for every request code.
		if(resultCode!=RESULT_CANCELED){
			switch (requestCode) {
			case TAKE_PICTURE:
				// 拍照得到的相片加入商品图片列表
				if (whitch.equals(upLoadProductPic)) {
					// A camera photo is added only for the product target, with fewer than three
					// photos, RESULT_OK and a non-empty path.
					if (mDataList.size() < 3 && resultCode == RESULT_OK) {
						if(!TextUtils.isEmpty(path)){
							ImageItem takePhoto = new ImageItem();
							takePhoto.sourcePath = path;
							mDataList.add(takePhoto);
							mAdapter.notifyDataSetChanged();
						}
						
					}
				}
				break;
			case READ_REQUEST_CODE:
				if (data == null || resultCode != RESULT_OK) {
					return;
				}
				if (data != null) {
					Uri uri = data.getData();
					try {
						// Decodes the picked image, stores it as Base64 for the cover, shows the
						// URI through ImageLoader, then recycles the decoded bitmap, since only
						// the string is kept.
						Bitmap bitmap = Tools.getBitmapFromUri(uri, this);
						picCoverBase = Tools.Bitmap2StrByBase64(bitmap);
						ImageLoader.getInstance().displayImage(uri.toString(), imageViewPic);
						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();

						}
					} catch (Exception e) {
						
						e.printStackTrace();
					}
					

				}
				break;

			case CAREMA_RESULT:
				try {
					/** 压缩图片 **/
					Bitmap bitmap = compressImg(path);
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

	private void showPicDialog() {
		final TouxiangDialog dialog = new TouxiangDialog(this);
		dialog.setOnCaremaClickListener(new TouxiangDialog.CaremaOnClickListener() {
			
			@Override
			public void onCaremaClick() {
				
				// Product photos go through takePhoto with TAKE_PICTURE; the cover repeats the
				// same file setup but uses CAREMA_RESULT so the result sets the cover.
				if (whitch.equals(upLoadProductPic)) {
					takePhoto();
				} else {
					
					
					Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					File vFile = new File(Environment.getExternalStorageDirectory()+ "/myimage/", String.valueOf(System.currentTimeMillis())+ ".jpg");
					if (!vFile.exists())
						vFile.getParentFile().mkdirs();
					else {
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
				
				// Product photos open ImageBucketChooseActivity with the remaining slot count,
				// using startActivity, so no result returns here. The cover uses a system picker:
				// ACTION_GET_CONTENT below API 19, ACTION_PICK on newer versions.
				if (whitch.equals(upLoadProductPic)) {
					Intent intent = new Intent(StorePublishOneBuyActivity.this,
							ImageBucketChooseActivity.class);
					intent.putExtra("can_add_image_size", getAvailableSize());
					startActivity(intent);
				}
				if (whitch.equals(upLoadPic)) {
			
			        Intent intent=null;   
			        if(Build.VERSION.SDK_INT < 19){   
			        	intent = new Intent(Intent.ACTION_GET_CONTENT);
			            intent.setType("image/*");
			        }else{
			        	
				        intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				
			        }                        
			        startActivityForResult(intent, READ_REQUEST_CODE);
				}
				
				dialog.dialog.dismiss();
			}
		});
	}

	/**
	 * Reads only the bounds first, then finds the smallest shift i that makes both width >> i and
	 * height >> i fit the screen, and decodes again with inSampleSize 2^i. For a 4000x3000 image
	 * on a 1080x1920 screen: i=1 gives 2000, too wide; i=2 gives 1000x750, so the sample size is
	 * 4. A second stream is opened because the first pass consumed and closed the first one.
	 */
	public Bitmap compressImg(String path) throws Exception {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(
				new File(path)));
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, opt);
		in.close();

		int i = 0;
		while (true) {
			if ((opt.outWidth >> i <= DensityUtils.getScreenW(this))
					&& (opt.outHeight >> i <= DensityUtils.getScreenH(this))) {
				break;
			}
			i += 1;
		}
		BufferedInputStream in1 = new BufferedInputStream(new FileInputStream(
				new File(path)));
		opt.inSampleSize = (int) Math.pow(2.0D, i);
		opt.inJustDecodeBounds = false;
		Bitmap compressBitmap = BitmapFactory.decodeStream(in1, null, opt);
		return compressBitmap;
	}

	/**
	 * Created lazily in startProgressDialog and set back to null on stop, so the next start builds
	 * a new dialog.
	 */
	private CustomProgressDialog progressDialog = null;
	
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

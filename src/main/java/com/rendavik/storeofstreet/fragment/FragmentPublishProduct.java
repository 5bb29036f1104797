/*
 * Form for publishing a product with up to three gallery images, one cover image, text fields and
 * prices, sent as one request. The field whitch records which upload link opened the picture
 * dialog. The camera and gallery handlers, and onActivityResult, use it to route a result either
 * into the static mDataList shown in the grid or into picCoverBase, a Base64 string of the cover.
 * On confirm, onClick validates the fields and compresses each listed image with compressImg. It
 * then joins those images and the cover into one ImageUrls value and posts it through AddProduct.
 * On success it clears the list and moves the host activity to its store screen.
 */
package com.rendavik.storeofstreet.fragment;

import android.annotation.SuppressLint;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.rendavik.app.base.BaseFragment;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.interf.SuccessListener;
import com.rendavik.app.tools.DensityUtils;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.app.views.MyGridView;
import com.rendavik.storeofstreet.MyStore1Activity;
import com.rendavik.storeofstreet.R;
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

public class FragmentPublishProduct extends BaseFragment implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,GetDataSuccessListener{

	/**
	 * Static, so the chosen images outlive this fragment instance. It is the list the grid adapter
	 * and the zoom screen read. Its size is capped at three by getAvailableSize and by the camera
	 * branch of onActivityResult.
	 */
	public static List<ImageItem> mDataList = new ArrayList<ImageItem>();

	protected static final int NONE = 0;
	protected static final int PHOTORESOULT = 3;// 结果
	/**
	 * Request codes: TAKE_PICTURE is a camera shot for the gallery list, CAREMA_RESULT a camera
	 * shot for the cover, and READ_REQUEST_CODE a cover picked from the gallery.
	 */
	protected static final int CAREMA_RESULT = 4;
	
	private ImageView imageViewPic;
	private TextView textViewUpLoadProductPic;
	private TextView textViewUpLoadPic;
	private MyGridView gridViewProductPic;
	private ImagePublishAdapter mAdapter;
	private EditText editTextProductName;
	private EditText editTextProductDetail;
	private EditText editTextWhyYouBy;
	private EditText editTextKeyWords;
	private EditText editTextOldPrice;
	private EditText editTextNewPrice;
	private Spinner spinnerExhibition;
	private RadioGroup radioGroupFirst;
	public Button btn_ok;
	/**
	 * Holds either upLoadProductPic or upLoadPic. onClick sets it before showPicDialog, and every
	 * later branch compares against it.
	 */
	private String whitch = "";
	private String upLoadProductPic = "upLoadProductPic";
	private String upLoadPic = "upLoadPic";
	
	private static final int TAKE_PICTURE = 0;  
	private static final int READ_REQUEST_CODE = 2; 
	/**
	 * These three flags are sent as "bespoke", "delivery" and "Top". Only doFirst changes, through
	 * the radio group.
	 */
	private String doDate = "1";
	private String doSend = "1";
	private String doFirst = "0";//是否置顶
	private String userId = "";
	private String StoreId = "";
	/**
	 * An empty value means no cover has been chosen, and submission is blocked.
	 */
	private String picCoverBase = "";
	/**
	 * Target file of the most recent camera launch. Both camera paths write it before launching,
	 * and onActivityResult reads the photo from it.
	 */
	private String path = "";
	private CustomProgressDialog progressDialog = null;
	private File cameraFile;
	
	@Override
	public View onCreateThisFragment(LayoutInflater inflater,
			ViewGroup container) {
		userId = PreferenceHelper.readString(getActivity(), "userinfo", "userid","");
		StoreId = PreferenceHelper.readString(getActivity(), "userinfo", "StoreId","");
		View view = inflater.inflate(R.layout.fragment_publish_product,null);
		return view;
	}

	@Override
	public void initViews(View view) {
		textViewUpLoadProductPic = (TextView) view.findViewById(R.id.textViewUpLoadProductPic);
		gridViewProductPic = (MyGridView) view.findViewById(R.id.gridViewProductPic);
		textViewUpLoadPic = (TextView) view.findViewById(R.id.textViewUpLoadPic);
		editTextProductName = (EditText) view.findViewById(R.id.editTextProductName);
		editTextProductDetail = (EditText) view.findViewById(R.id.editTextProductDetail);
		editTextOldPrice = (EditText) view.findViewById(R.id.editTextOldPrice);
		editTextNewPrice = (EditText) view.findViewById(R.id.editTextNewPrice);
		editTextWhyYouBy = (EditText) view.findViewById(R.id.editTextWhyYouBy);
		editTextKeyWords = (EditText) view.findViewById(R.id.editTextKeyWords);
		imageViewPic = (ImageView) view.findViewById(R.id.imageViewPic);
		radioGroupFirst = (RadioGroup) view.findViewById(R.id.radioGroupFirst);
		spinnerExhibition = (Spinner) view.findViewById(R.id.spinnerExhibition);
		btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		textViewUpLoadProductPic.setOnClickListener(this);
		textViewUpLoadPic.setOnClickListener(this);
		radioGroupFirst.setOnCheckedChangeListener(this);
		gridViewProductPic.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAdapter = new ImagePublishAdapter(getActivity(), mDataList);
		gridViewProductPic.setAdapter(mAdapter);
		gridViewProductPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,long id) {
				Intent intent = new Intent(getActivity(),ImageZoomActivity.class);
				intent.putExtra("image_list",(Serializable) mDataList);
				intent.putExtra("current_img_position", position);
				startActivity(intent);
			}
		});
	}

	@Override
	public void initData() {

	}
	/**
	 * Number of gallery images still allowed, 3 minus the current count and never below zero. With
	 * one image it returns 2; with three or more it returns 0.
	 */
	private int getAvailableSize() {
		int availSize = 3 - mDataList.size();
		if(availSize>=0){
			
		}else{
			availSize = 0;
		}
		return availSize;
	}
	public String getString(String s) {
		String path=null;
		if(s == null)
			return "";


			for(int i = s.length()-1 ; i > 0 ; i++){
				s.charAt(i);
			}
		return path;
	}
	
	public void takePhoto() {  
		  
		  
        //用于保存调用相机拍照后所生成的文件 
		 Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		 
         // The name is the current time in milliseconds, so each capture gets its own file under
         // the myimage folder on external storage.
         File vFile = new File(Environment.getExternalStorageDirectory()  
        		                + "/myimage/", String.valueOf(System.currentTimeMillis())  
                  + ".jpg");  
         
	       // If the file does not exist, its parent folder is created so the camera can write into
	       // it. If it does exist, the file is deleted first.
	       if (!vFile.exists()) {  
               File vDirPath = vFile.getParentFile();  
               vDirPath.mkdirs();  
           } else {  
               if (vFile.exists()) {  

                   vFile.delete();  
               }  
           }  
	       // Stored before launch because the result handler reads the photo from this path, not
	       // from the returned intent.
	       path = vFile.getPath();  
	       
	       Uri cameraUri = Uri.fromFile(vFile);  

	       openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);  
	       
	       startActivityForResult(openCameraIntent, TAKE_PICTURE);  
       
		 
		 
    }

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result ends handling for every request code, so path and picCoverBase keep
		// their earlier values.
		if(resultCode == Activity.RESULT_CANCELED){
			return;
		}
		
		switch (requestCode) {
		case TAKE_PICTURE:
			// Only a shot taken from the product-image link is added to the list. Cover shots
			// arrive under CAREMA_RESULT instead.
			if (whitch.equals(upLoadProductPic)) {
				// 限制总数为3
				if (mDataList.size() < 3 && resultCode == -1 && !TextUtils.isEmpty(path)) {
					ImageItem item = new ImageItem();
					item.sourcePath = path;
					mDataList.add(item);
					mAdapter.notifyDataSetChanged();
				}
			}
			break;
			
		case READ_REQUEST_CODE:
			if (data != null && resultCode == -1) {
				if(data != null){
					Uri uri = data.getData();
					Bitmap bitmap;
					try {
						// The picked image is decoded only to fill picCoverBase. The preview is
						// loaded from the uri, so the bitmap can be recycled right after encoding.
						bitmap = Tools.getBitmapFromUri(uri, getActivity());
						 //得到bitmap后  
						picCoverBase = Tools.Bitmap2StrByBase64(bitmap);
						ImageLoader.getInstance().displayImage(uri.toString(), imageViewPic);
						if(bitmap != null && !bitmap.isRecycled()){ 
							bitmap.recycle(); 
						} 
					} catch (Exception e) {
						// If decoding fails, picCoverBase keeps its previous value.
						e.printStackTrace();
					}
				}
			}
			break;
			
		// The cover shot is downscaled and then both shown and encoded. It stays in the ImageView,
		// so it is not recycled here.
		case CAREMA_RESULT:
			try {
				Bitmap bitmap2 = compressImg(path);
				imageViewPic.setImageBitmap(bitmap2);
				picCoverBase = Tools.Bitmap2StrByBase64(bitmap2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			

		default:
			break;
		}
	}


	private void notifyDataChanged() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The gallery picker for the product list is started without a result code, so the grid is
		// refreshed here to show any change to mDataList.
		notifyDataChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textViewUpLoadProductPic:
			// Set before the dialog opens, because the dialog callbacks branch on it.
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
			if ("".equals(productName)) {
				Tools.showToast(getActivity(), "商品名称不能为空！");
				return;
			}
			// Lengths count Java chars, so the limit is 18 UTF-16 units.
			if (productName.length() > 18) {
				Tools.showToast(getActivity(), "商品名称不能大于18个字");
				return;
			}
			if ("".equals(productWhyBuy)) {
				Tools.showToast(getActivity(), "促销卖点不能为空！");
				return;
			}
			if (productWhyBuy.length() > 50) {
				Tools.showToast(getActivity(), "促销卖点不能大于50个字");
				return;
			}
			if ("".equals(productOldPrice)) {
				Tools.showToast(getActivity(), "原价不能为空");
				return;
			}
			if ("".equals(productNewPrice)) {
				Tools.showToast(getActivity(), "现价不能为空");
				return;
			}
			// Both prices must pass Tools.isNum before the BigDecimal constructors below, which
			// would throw on text that is not a number.
			if (Tools.isNum(productOldPrice) && Tools.isNum(productNewPrice)) {

			} else {
				Tools.showToast(getActivity(), "价格只能为数字");
				return;
			}
			// Rejects a current price above the original. For example, an original of "10" and a
			// current price of "12.5" give -1 and stop here; "10" and "10" pass.
			if (new BigDecimal(productOldPrice)
					.compareTo(new BigDecimal(productNewPrice)) == -1) {
				Tools.showToast(getActivity(), "现价不能大于原价");
				return;
			}
			if ("".equals(picCoverBase)) {
				Tools.showToast(getActivity(), "封面图片不能为空！");
				return;
			}
			// Compression runs in this click handler, so the dialog is shown and dismissed around
			// the loop.
			startProgressDialog();
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < mDataList.size(); i++) {
				String path = mDataList.get(i).sourcePath;
				try {
					Bitmap bitmap2 = compressImg(path);
					String string = Tools.Bitmap2StrByBase64(bitmap2);
					// Each gallery image becomes "0,<base64>;". An image whose file fails to load
					// is skipped and left out of the string.
					builder.append("0").append(",").append(string).append(";");
					//recycle bitmap
					if(bitmap2 != null && !bitmap2.isRecycled()){ 
						bitmap2.recycle(); 
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			stopProgressDialog();
			// The cover goes last as "1,<base64>" with no trailing semicolon. Two gallery images A
			// and B with cover C give "0,A;0,B;1,C".
			builder.append("1").append(",").append(picCoverBase);
			Map<String, String> map = new HashMap<String, String>();
			map.put("UserId",userId);
			map.put("ImageUrls", builder.toString());
			map.put("Title", productName);
			map.put("SubTitle", productWhyBuy);
			map.put("KeyWords", editTextKeyWords.getText().toString()
					.trim());
			map.put("Details", editTextProductDetail.getText().toString()
					.trim());
			map.put("Cost", productOldPrice);
			map.put("Price", productNewPrice);
			map.put("Top", doFirst);
			map.put("delivery", doSend);
			map.put("bespoke", doDate);
			map.put("Source", "Android");
			// Line breaks in the encoded token are removed before sending.
			map.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
			AddProduct addProduct = new AddProduct(getActivity(), "http://service.shopserver.example/WebService_Product.asmx/Product03AddProduct", map,"addProduct");
			addProduct.setOnSuccessListener(new SuccessListener() {
				
				@Override
				public void onSuccess(String tag) {
					// The cast needs the fragment to be hosted by MyStore1Activity. Keywords,
					// cover and the top flag are not reset here.
					mDataList.clear();
					((MyStore1Activity)getActivity()).toMyStore(null);
					editTextProductName.setText("");
					editTextProductDetail.setText("");
					editTextOldPrice.setText("");
					editTextNewPrice.setText("");
					editTextWhyYouBy.setText("");
				}
			});
			
			break;
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the two radio buttons onto the "Top" flag sent with the product.
		switch (checkedId) {
		case R.id.radioButtonFirstYes:
			doFirst = "1";
			break;
		case R.id.radioButtonFirstNo:
			doFirst = "0";
			break;
		}
	}

	@Override
	public void onGetDataSuccess(String tag, Object obj) {
		if (obj != null) {
			if (tag.equals("getBooth")) {
			}
		}
	}


	
	/**
	 * Both choices launch their screen and then dismiss the dialog. What they open depends on
	 * whitch at tap time.
	 */
	private void showPicDialog(){
		TouxiangDialog dialog = new TouxiangDialog(getActivity());
		dialog.setOnCaremaClickListener(new TouxiangDialog.CaremaOnClickListener() {
			@Override
			public void onCaremaClick() {
				// Product images go through takePhoto with TAKE_PICTURE. The cover repeats the
				// same file steps but uses CAREMA_RESULT.
				if (whitch.equals(upLoadProductPic)) {
					takePhoto();
				}else {
					// 拍照  
					Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  

					 File vFile = new File(Environment.getExternalStorageDirectory()  
					        		                + "/myimage/", String.valueOf(System.currentTimeMillis())  
					                  + ".jpg");  
					         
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
			@SuppressLint("InlinedApi")
			public void onPhotoClick() {
				if (whitch.equals(upLoadProductPic)) {
					// The bucket chooser is told how many slots remain and is started without a
					// result code, so onResume refreshes the grid.
					Intent intent = new Intent(getActivity(),ImageBucketChooseActivity.class);
					intent.putExtra("can_add_image_size", getAvailableSize());
					startActivity(intent);
				}
				if (whitch.equals(upLoadPic)) {
					Intent intent = null;
					// Below API 19 a generic image GET_CONTENT is used; from 19 on it is
					// ACTION_PICK on external images. Both return under READ_REQUEST_CODE.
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
     * 压缩图片的方法 
     * @throws Exception 
     */  
    public Bitmap compressImg(String path) throws Exception{  
        // The first pass reads only the image size, so no pixels are loaded.
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
        BitmapFactory.Options opt = new BitmapFactory.Options();        
        // 如果为true，decode方法不会去加载一个bitmap（节省内存），但是decoding边长仍然会被设置  
        // decode出来的bitmap在outWidth和outHeight字段中存放宽和高  
        opt.inJustDecodeBounds = true;  
        BitmapFactory.decodeStream(in, null, opt);   //解析流中的数据到内存
        in.close();  
          
        //求最小的压缩比例：当图像两边都不大于屏幕尺寸时就不再调整  
        //需要压缩的大小 ，设置为当前屏长  
        int i = 0;  
        // Finds the smallest power-of-two shrink at which both sides fit the screen. A 4000x3000
        // image on a 1080x1920 screen fails at i=0 (4000) and i=1 (2000) and fits at i=2
        // (1000x750), giving inSampleSize 4.
        while ((opt.outWidth >> i) > DensityUtils.getScreenW(getActivity()) || (opt.outHeight >> i) > DensityUtils.getScreenH(getActivity())) {  
            i++;  
        }  
          
        //因为一旦调用decodestream,那么stream已经到达了file的最尾端，所以必须重新生成一个stream  
        //然后再加载一程  
        in = new BufferedInputStream(new FileInputStream(new File(path)));//因为java中如果同一个流关闭之后再打开就会报错所以要再创建一个流 
        opt.inSampleSize =(int)Math.pow(2, i);      //加载可变尺寸 
        opt.inJustDecodeBounds = false;  
       
       
        return BitmapFactory.decodeStream(in, null, opt);//将输入流解析为一个Bitmap实例 
    }
    
    
    /**
     * The dialog is created lazily. stopProgressDialog sets it back to null, so each start builds
     * a new one.
     */
    private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(getActivity());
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

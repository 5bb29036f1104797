/*
 * Edit form for the user's own store. onCreateThisFragment reads the user id and store id from
 * preferences, and initData requests the store record under the tag "MyStore". onGetDataSuccess
 * fills the form and sets the delivery checkbox. It also loads the logo and keeps it as Base64 in
 * picCoverBase, so a save without a new picture resends the current one. Tapping the picture
 * offers camera or gallery, and either image goes through a 3:2 crop whose bitmap replaces
 * picCoverBase. Save checks field lengths and sends every field plus the picture.
 */
package com.rendavik.storeofstreet.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.rendavik.app.base.BaseFragment;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.PreferenceHelper;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.MyStore;
import com.rendavik.storeofstreet.internet.GetMyStore;
import com.rendavik.storeofstreet.internet.ModifyStoreInfo;
import com.rendavik.storeofstreet.utils.AESUtils;
import com.rendavik.storeofstreet.utils.MyUtils;
import com.rendavik.storeofstreet.utils.TouxiangDialog;
import com.rendavik.storeofstreet.utils.TouxiangDialog.CaremaOnClickListener;
import com.rendavik.storeofstreet.utils.TouxiangDialog.PhotoOnClickListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentMyStoreInfo extends BaseFragment implements
		OnClickListener, GetDataSuccessListener {
	private ImageView imageViewStorePic;
	private TextView textViewSave;
	/**
	 * A TextView rather than an EditText; its text is still read and sent on save.
	 */
	private TextView editTextStoreName;
	private EditText editTextStoreAddress, editTextStoreTel, editTextStoreDoWhat, editTextStoreInstruction;
	View nocontent;
	CheckBox sendcheck;

	/**
	 * Compared against resultCode in onActivityResult; 0 is the value of Activity.RESULT_CANCELED.
	 */
	protected static final int NONE = 0; // 返回信号
	/**
	 * CAREMA_RESULT, PICK_RESULT and PHOTORESOULT are request codes for the camera, gallery and
	 * crop activities, told apart in onActivityResult.
	 */
	protected static final int CAREMA_RESULT = 1; // 相机
	protected static final int PICK_RESULT = 2; // 选图
	protected static final int PHOTORESOULT = 3;// 结果

	protected Bitmap lastPhoto = null;// 截图后的那个图
	private String userId = "";
	/**
	 * Base64 JPEG sent as "strbase64". It stays empty until the logo finishes loading or a cropped
	 * photo arrives, and an empty logo leaves it empty.
	 */
	private String picCoverBase = "";
	/**
	 * Defaults to "" when absent from preferences; it is sent as "storeID" and is the source of
	 * the save token.
	 */
	private String StoreId = "";

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		// Both ids are read here, when the view is created, and later requests use these values.
		userId = PreferenceHelper.readString(getActivity(), "userinfo", "userid");
		StoreId = PreferenceHelper.readString(getActivity(), "userinfo", "StoreId", "");
		View view = inflater.inflate(R.layout.fragment_mystoreinfo, null);
		return view;
	}

	@Override
	public void initViews(View view) {
		imageViewStorePic = (ImageView) view.findViewById(R.id.imageViewStorePic);

		editTextStoreName = (TextView) view.findViewById(R.id.editTextStoreName);
		editTextStoreAddress = (EditText) view.findViewById(R.id.editTextStoreAddress);
		editTextStoreTel = (EditText) view.findViewById(R.id.editTextStoreTel);
		editTextStoreDoWhat = (EditText) view.findViewById(R.id.editTextStoreDoWhat);
		editTextStoreInstruction = (EditText) view
				.findViewById(R.id.editTextStoreInstruction);
		nocontent = view.findViewById(R.id.nocontent);

		textViewSave = (TextView) view.findViewById(R.id.textViewSave);
		sendcheck = (CheckBox) view.findViewById(R.id.sendcheck);

		imageViewStorePic.setOnClickListener(this);
		textViewSave.setOnClickListener(this);
	}

	@Override
	public void initData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("UserId", userId);
		map.put("token", AESUtils.encode(userId).replaceAll("\n", ""));
		GetMyStore getMyStore = new GetMyStore(
				getActivity(),
				"http://service.storestreet.example/WebService_Store.asmx/Store9MyStore",
				map, "MyStore");
		getMyStore.setOnGetDataSuccessListener(this);

	}

	public void onGetDataSuccess(String code, Object result) {
		if (result != null) {
			if (code.equals("MyStore")) {
				if (((List<MyStore>) result).size() == 0) {
					nocontent.setVisibility(View.VISIBLE);
				} else {
					nocontent.setVisibility(View.GONE);
					MyStore myStore = ((List<MyStore>) result).get(0);
					String storePic = myStore.getLogo();
					// "2" checks the box and any other value clears it; save maps back checked to
					// "2" and unchecked to "1". For example, a stored "1" shows unchecked and is
					// saved again as "1".
					if(myStore.getDistributionType().equals("2")){
						sendcheck.setChecked(true);
					}else{
						sendcheck.setChecked(false);
					}
					if ("".equals(storePic)) {
						imageViewStorePic
								.setImageResource(R.drawable.icon_upload_pic);
					} else {
						// loadImage is used instead of displayImage so the bitmap is available to
						// encode; on failure or cancel, picCoverBase keeps its previous value.
						ImageLoader.getInstance().loadImage(storePic,
								new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(String imageUri,
											View view) {

									}

									@Override
									public void onLoadingFailed(String imageUri,
											View view, FailReason failReason) {

									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view, Bitmap bm) {

										imageViewStorePic.setImageBitmap(bm);
										picCoverBase = Bitmap2StrByBase64(bm);
									}

									@Override
									public void onLoadingCancelled(
											String imageUri, View view) {

									}
								});
					}
					editTextStoreName.setText(myStore.getName());
					editTextStoreAddress.setText(myStore.getAddress());
					editTextStoreTel.setText(myStore.getPhone());
					editTextStoreDoWhat.setText(myStore.getScope());
					editTextStoreInstruction.setText(myStore.getDescription());
				}
			} else {
				// A non-null reply under any other tag only hides the no-content view.
				nocontent.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageViewStorePic:
			// 选择图片
			showPicDialog();
			break;

		case R.id.textViewSave:
			// 保存
			String str_Name = editTextStoreName.getText().toString().trim();
			String str_Address = editTextStoreAddress.getText().toString().trim();
			String str_Phone = editTextStoreTel.getText().toString().trim();
			String str_Scope = editTextStoreDoWhat.getText().toString().trim();
			String str_Description = editTextStoreInstruction.getText().toString()
					.trim();
			// Checks run in order with limits of 30, 30 and 500 characters, and the first failure
			// shows a toast and sends nothing. For example, a 31-character address stops here.
			// Name and phone have no length check.
			if (str_Address.length() > 30) {
				Tools.showToast(getActivity(), "店铺地址不能超过30个字");
				return;
			}
			if (str_Scope.length() > 30) {
				Tools.showToast(getActivity(), "经营范围不能超过30个字");
				return;
			}
			if (str_Description.length() > 500) {
				Tools.showToast(getActivity(), "店铺介绍不能超过500个字");
				return;
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("storeID", StoreId);// 店铺ID
			map.put("Name", str_Name);// 店铺名称
			map.put("Address", str_Address);
			map.put("Phone", str_Phone);
			map.put("Scope", str_Scope);
			map.put("Description", str_Description);
			// 配送方式
			if(sendcheck.isChecked()){
				map.put("DistributionType", "2");
			}else{
				map.put("DistributionType", "1");
			}
			map.put("strbase64", picCoverBase);// 照片
			// The token is derived from StoreId, not userId as in the fetch.
			map.put("token", AESUtils.encode(StoreId).replaceAll("\n", ""));

			// No listener is attached, so nothing in this fragment reacts to the save's outcome.
			new ModifyStoreInfo(
					getActivity(),
					"http://service.storestreet.example/WebService_Store.asmx/Store10ModifyStoreInfo",
					map);

			break;

		default:
			break;
		}

	}

	// 弹出选择图片dialog
	private void showPicDialog() {
		final TouxiangDialog dialog = new TouxiangDialog(getActivity());
		dialog.setOnCaremaClickListener(new CaremaOnClickListener() {

			@Override
			public void onCaremaClick() {
				Intent intent4 = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes its photo to temp.jpg on external storage, and
				// onActivityResult reads that same path.
				intent4.putExtra(MediaStore.EXTRA_OUTPUT, Uri
						.fromFile(new File(Environment
								.getExternalStorageDirectory(), "temp.jpg")));
				startActivityForResult(intent4, CAREMA_RESULT);
				dialog.dialog.dismiss();
			}
		});

		dialog.setOnPhotoClickListener(new PhotoOnClickListener() {

			@Override
			public void onPhotoClick() {
				Intent intent1 = new Intent(
						Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent1, PICK_RESULT); // 选择本地
				dialog.dialog.dismiss();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than cancelled is processed.
		if (resultCode != NONE) {
			// The camera branch does not need data because the image is at the file path; it runs
			// before the null check on data.
			if (requestCode == CAREMA_RESULT) {//相机照相获取图片  
                // 拍照后得到图片  
                File picture = new File(Environment  
                        .getExternalStorageDirectory() + "/temp.jpg");  
                startPhotoZoom(Uri.fromFile(picture));  
            }
			if (data != null) {
				// 读取相册获取图片
				if (requestCode == PICK_RESULT) {
					startPhotoZoom(data.getData());
				}
				// The crop reply carries the bitmap in the "data" extra because startPhotoZoom
				// sets return-data to true.
				if (requestCode == PHOTORESOULT) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						lastPhoto = extras.getParcelable("data");
						imageViewStorePic.setImageBitmap(lastPhoto);
						picCoverBase = Bitmap2StrByBase64(lastPhoto);
					}
				}
				// Reached only when data is non-null, so a camera result with null data skips the
				// superclass call.
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	public void startPhotoZoom(Uri uri) {
		// The URI passes through MyUtils.handle before the crop intent is built.
		uri = MyUtils.handle(uri, getActivity());
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Aspect 3:2 matches the 360 by 240 output size.
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 2);
		intent.putExtra("outputX", 360);
		intent.putExtra("outputY", 240);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

	/**
	 * JPEG at quality 100, encoded with Base64.DEFAULT, whose output contains line breaks.
	 */
	private String Bitmap2StrByBase64(Bitmap bit) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bit.compress(CompressFormat.JPEG, 100, bos);// 参数100表示最高质量
		byte[] bytes = bos.toByteArray();
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}
}

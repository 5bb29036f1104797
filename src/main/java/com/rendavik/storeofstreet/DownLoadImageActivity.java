/*
 * Lists street-view image sets from the server and downloads their pictures in batches, either one
 * set through the adapter callback or every set through downLoadAll. Both paths pair each picture
 * URL with its owning DownLoadStreet in a Bean and hand the list to downLoadAllPics. That method
 * starts one batch of loads, and a load callback starts the next batch once the shared counter
 * reaches the batch end. The counter, the progress dialog and the downLoadDismiss flag are fields
 * shared by these asynchronous callbacks, and each entry point resets the flag and the counter
 * before starting. Cancelling, or destroying the activity, sets the flag so no further loads
 * start.
 */
package com.rendavik.storeofstreet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.adapter.DownLoadStreetAdapter;
import com.rendavik.storeofstreet.domain.DownLoadStreet;
import com.rendavik.storeofstreet.internet.DownLoadImage;
import com.rendavik.storeofstreet.utils.AESUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 *  下载街景图
 */
public class DownLoadImageActivity extends BaseActivity implements GetDataSuccessListener{
	private ListView listView;
	DownLoadStreetAdapter adapter;
	private List<DownLoadStreet> list;
	private TextView textView_content_message;
	private Dialog dialog;
	/**
	 * Set by the dialog's cancel button or by onDestroy. It is checked before each load is started
	 * and again after each load completes.
	 */
	private boolean downLoadDismiss;
	/**
	 * Cumulative count of finished loads, successes and failures alike, across all batches of the
	 * current run. It is not reset between batches, so it is compared against each batch's end
	 * index.
	 */
	int totalDownLoadNumber = 0;
	/**
	 * 返回
	 * @param v
	 */
	public void back(View v){
		finish();
	}
	
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_downloadimage);
	}

	@Override
	public void initViews() {
		listView = (ListView)findViewById(R.id.listView);
	}

	@Override
	public void initData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token",AESUtils.encode("").replaceAll("\n", ""));//String	Token安全校验
		DownLoadImage downLoadImage = new DownLoadImage(this, "http://service.streetshop.example/WebService_StreetImage.asmx/StreetImageDownLoad", map);
		downLoadImage.setOnGetDataSuccessListener(this);
	}

	@Override
	public void afterViewCreated() {
	}

	@Override
	public void onGetDataSuccess(String tag, Object obj) {
		if(obj!=null){
			// On success the listener delivers a List of DownLoadStreet. A null result leaves list
			// unset, and downLoadAll then shows a toast instead of starting.
			list = (List<DownLoadStreet>)obj;
			adapter = new DownLoadStreetAdapter(this, list);
			listView.setAdapter(adapter);
			adapter.setOnDownLoadListener(new DownLoadStreetAdapter.DownLoadListener() {
				@Override
				public void downLoad(List<String> picList, DownLoadStreet street) {
					downLoadDismiss = false;
					totalDownLoadNumber=0;
					List<Bean> beans  = new ArrayList<Bean>();
					for(int i=0;i<picList.size();i++){
						Bean bean = new Bean();
						bean.url = picList.get(i);
						bean.street = street;
						beans.add(bean);
					}
					// Single-set downloads run in batches of 10. The end index is capped at the
					// list size, so a set of 4 pictures becomes the single batch 0..4.
					downLoadAllPics(0, Math.min(10, beans.size()), picList.size(),beans,10);
				}
			});
		}
	}

	/**
	 * 下载全部
	 * @param view
	 */
	public void downLoadAll(View view){
		if(list!=null){
			List<Bean> listAllPic = new ArrayList<Bean>();
			for(int i=0;i<list.size();i++){
				List<String> listPic = list.get(i).getListPics();
				for(int j=0;j<listPic.size();j++){
					Bean bean = new Bean();
					bean.url = listPic.get(j);
					bean.street = list.get(i);
					listAllPic.add(bean);
				}
				
			}
			downLoadDismiss = false;
			totalDownLoadNumber=0;
			// Downloading everything uses batches of 50 over the flattened list of every set's
			// pictures.
			downLoadAllPics(0, Math.min(50, listAllPic.size()), listAllPic.size(),listAllPic,50);
		}else{
			Tools.showToast(this, "数据加载完成后，才能下载！");
		}
	}
	
	class Bean{
		String url;
		DownLoadStreet street;
	}
	
	/**
	 * Starts loads for indexes fromNumber up to, but not including, toNumber. The next batch is
	 * requested only from the callback that brings the counter to toNumber, so batches run one
	 * after another.
	 */
	private void downLoadAllPics(int fromNumber,final int toNumber,final int totalNumber,final List<Bean> beans,final int increNumber){
		for(int i=fromNumber;i<toNumber;i++){
			// Once cancelled, the loop returns and the rest of this batch is never requested.
			if(!downLoadDismiss){
				final DownLoadStreet street = beans.get(i).street;
				ImageLoader.getInstance().loadImage("http://img.shop-street.example/"+beans.get(i).url, new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						totalDownLoadNumber++;
						// Failures also count toward batch completion, so one broken URL does not
						// stall the chain. On the last batch the dialog is closed and the list
						// refreshed.
						if(totalDownLoadNumber==toNumber){
							if(toNumber==beans.size()){
								if (dialog != null) {
									dialog.dismiss();
									dialog = null;
								}
								adapter.notifyDataSetChanged();
								totalDownLoadNumber = 0;
							}
							if(toNumber<beans.size()){
								downLoadAllPics(toNumber, Math.min(toNumber+increNumber, beans.size()), totalNumber,beans,increNumber);
							}
						}
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// Marks the owning set as downloaded, which the adapter reflects after
						// notifyDataSetChanged.
						street.check = true;
						totalDownLoadNumber++;
						// The dialog is built lazily on the first successful load. It is reused
						// until the run ends and is then set back to null.
						if (dialog == null) {
							AlertDialog.Builder builder = new AlertDialog.Builder(DownLoadImageActivity.this);
							View contentView = LayoutInflater.from(DownLoadImageActivity.this).inflate(R.layout.dialog_content_message, null);
							textView_content_message = (TextView) contentView.findViewById(R.id.textView_content_message);
							builder.setView(contentView).setCancelable(false).setNegativeButton("取消下载", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									downLoadDismiss = true;
								}
							});
							dialog = builder.create();
						}
						if (!downLoadDismiss) {
							if (!dialog.isShowing()) {
								dialog.show();
							}
						} else {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						}
						// Progress is the counter over the whole list, divided to 4 places with
						// HALF_UP and then multiplied by 100. For example, 7 of 23 gives 0.3043,
						// shown as 30.43%.
						float percent =  new BigDecimal(totalDownLoadNumber).divide(new BigDecimal(beans.size()), 4, RoundingMode.HALF_UP).
								multiply(new BigDecimal(100)).floatValue();
						textView_content_message.setText("已下载"+percent+"%");
						if(totalDownLoadNumber==toNumber){
							if(toNumber==beans.size()){
								dialog.dismiss();
								adapter.notifyDataSetChanged();
								dialog = null;
								totalDownLoadNumber = 0;
							}
							if(toNumber<beans.size()){
								// With 23 pictures and a batch size of 10: at count 10 the next
								// batch is 10..20. At count 20 only 3 remain, so the batch is
								// 20..23, and at count 23 the run finishes.
								int lastNumber = beans.size()-toNumber;
								if(lastNumber<increNumber){
									downLoadAllPics(toNumber, toNumber+lastNumber, totalNumber,beans,increNumber);
								}else {
									downLoadAllPics(toNumber, toNumber+increNumber, totalNumber,beans,increNumber);
								}
							}
						}
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}
				});
			}else {
				return;
			}
		}
	}
	
	//在活动被摧毁时，下载全消
	@Override
	protected void onDestroy() {
		// The flag is set first so that any later load callback stops starting new loads once the
		// activity is gone.
		downLoadDismiss = true;
		if (dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		super.onDestroy();
	}
}

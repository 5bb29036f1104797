/*
 * Fetches streets with their image paths and builds one DownLoadStreet per street, flagging
 * whether its images are already cached. A progress dialog opens in the constructor and closes at
 * the end of pullJson. Each image path loses one leading slash; a street's check flag turns true
 * when its first path, prefixed with the image host, resolves to an existing file in ImageLoader's
 * disc cache. The list is then delivered to getDataSuccessListener keyed by url.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.DownLoadStreet;
import com.rendavik.storeofstreet.utils.CustomProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载图片
 *
 */
public class DownLoadImage extends VolleyPost {
	/**
	 * Stays null unless T1 has at least one entry, so listeners receive null for a failed or empty
	 * reply.
	 */
	private List<DownLoadStreet> list;
	private CustomProgressDialog progressDialog = null;//对话框
	public DownLoadImage(Context context, String url, Map<String, String> params) {
		super(context, url, params);
		startProgressDialog();
	}

	@Override
	public void pullJson(String json) {
		try {
			if (json!=null) {
					JSONArray jarray = new JSONArray(json);
					JSONObject jobj = jarray.getJSONObject(0);
					String result = jobj.getString("BoolSuccess");
					if ("yes".equals(result)) {
						JSONObject jobj1 = jarray.getJSONObject(1);
						JSONArray jarray1 = jobj1.getJSONArray("T1");
						if (jarray1.length()>0) {
							list = new ArrayList<DownLoadStreet>();
							for (int i = 0; i < jarray1.length(); i++) {
								JSONObject jobjStreet = jarray1.getJSONObject(i);
								String streetName = jobjStreet.getString("Name");
								DownLoadStreet downLoadStreet = new DownLoadStreet();
								downLoadStreet.setStreetName(streetName);
								JSONArray jarrayImages = jobjStreet.getJSONArray("Images");
								// Left null rather than empty when a street has no images.
								List<String>listPics = null;
								if(jarrayImages.length()>0){
									listPics = new ArrayList<String>();
									for (int j = 0; j < jarrayImages.length(); j++) {
										JSONObject jobjImage = jarrayImages.getJSONObject(j);
										String imageUrl = jobjImage.getString("Path");
										// Strips one leading slash, e.g. "/a/b.jpg" becomes
										// "a/b.jpg", so the path joins the host prefix, which
										// already ends in a slash, without doubling it.
										if (imageUrl != null && imageUrl.indexOf("/") == 0) {
											imageUrl = imageUrl.substring(1);
										}
										listPics.add(imageUrl);
										if (!downLoadStreet.check) {// 该街道第一张图片已在磁盘缓存中，则认为该街道的图片已下载过
											File imageFile = ImageLoader.getInstance().getDiscCache().get("http://img.shop-street.example/"+listPics.get(0));
											if (imageFile.exists()) {
												downLoadStreet.check = true;
											}
										}
									}
								}
								// Set for every street, so entries appear in the list even when
								// they carry no pictures.
								downLoadStreet.setListPics(listPics);
								list.add(downLoadStreet);
							}
						}
					}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Placed after the try so the dialog closes and the callback fires even when json is null
		// or parsing throws.
		stopProgressDialog();
		getDataSuccessListener.onGetDataSuccess(url, list);
	}

	@Override
	public String getPageIndex() {
		return null;
	}
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(context);
		}
		progressDialog.show();
	}
	/**
	 * @Title: stopProgressDialog
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}

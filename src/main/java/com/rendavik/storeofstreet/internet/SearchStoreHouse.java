/*
 * Fetches one street view of shops and packs it into a map for getDataSuccessListener. pullJson
 * reads a JSON array whose element 0 holds BoolSuccess and whose element 1 holds tables T1 to T5.
 * T1 gives the street pictures, each with its hot areas, while T2 to T5 each contribute their
 * first row: orientation, default picture, street name and image count. No progress dialog is
 * shown for this request.
 */
package com.rendavik.storeofstreet.internet;

import android.content.Context;

import com.rendavik.app.tools.Tools;
import com.rendavik.app.volley.VolleyPost;
import com.rendavik.storeofstreet.domain.AStreetPic;
import com.rendavik.storeofstreet.domain.HotArea;
import com.rendavik.storeofstreet.domain.StreetOrientation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 返回一个店铺街景
public class SearchStoreHouse extends VolleyPost {
	/**
	 * Replaced on each successful parse; holds the keys list, orientation, defaultStreetPicId,
	 * defaultStreetPicNumber, streetTotalImageCount and streetName.
	 */
	private Map<String, Object> map;

	public SearchStoreHouse(Context context, String url,
			Map<String, String> params) {
		super(context, url, params);
	}

	@Override
	public void pullJson(String result) {
		// Empty and null replies end here silently, without any listener call.
		if ("".equals(result) || result == null) {
			return;
		}
		try {
			JSONArray jarray = new JSONArray(result);
			JSONObject jobj = jarray.getJSONObject(0);
			// Trimmed so a flag padded with spaces still matches no.
			String isSearchSuccess = jobj.getString("BoolSuccess").trim();
			if ("no".equals(isSearchSuccess)) {
				String exception = jobj.getString("Exception");
				Tools.showToast(context, exception);
				// The tag fail with a null payload signals failure to the listener; on success the
				// tag is the request url instead.
				getDataSuccessListener.onGetDataSuccess("fail", null);
			} else {
				JSONObject jobj1 = jarray.getJSONObject(1);
				JSONArray jarray1 = jobj1.getJSONArray("T1");
				// Stays null, not empty, when T1 has no rows, so the map's list entry can be null.
				List<AStreetPic> list = null;
				if (jarray1.length() > 0) {
					list = new ArrayList<AStreetPic>();
					for (int i = 0; i < jarray1.length(); i++) {
						JSONObject jsonObjectStreet = jarray1.getJSONObject(i);
						String aStreetPicId = jsonObjectStreet.getString("Id");
						String aStreetPicNumber = jsonObjectStreet
								.getString("ImageSort");
						String blockId = jsonObjectStreet
								.getString("BlockId");
						String aStreetPicUrl = jsonObjectStreet
								.getString("Path");
						String aStreetPicPositionLng = jsonObjectStreet
								.getString("Position_Lng");
						String aStreetPicPositionLat = jsonObjectStreet
								.getString("Position_Lat");	
						JSONArray jarrayHotArea = jsonObjectStreet
								.getJSONArray("StoreMapJson");
						// Null when StoreMapJson is empty, in the same way as the outer list.
						List<HotArea> listHotArea = null;
						if (jarrayHotArea.length() > 0) {
							listHotArea = new ArrayList<HotArea>();
							for (int j = 0; j < jarrayHotArea.length(); j++) {
								JSONObject jobjHotArea = jarrayHotArea
										.getJSONObject(j);
								String hotAreaId=jobjHotArea.getString("id");
								String hotAreaType=jobjHotArea.getString("type");
								String hotAreaName=jobjHotArea.getString("name");
								// optString makes no the only optional key: a missing value
								// becomes an empty string, while any other missing key throws and
								// aborts the whole parse.
								String hotAreaNum=jobjHotArea.optString("no");
								String hotAreaLink=jobjHotArea.getString("link");
								JSONObject jobjArea=jobjHotArea.getJSONObject("area");
								String areaTopX=jobjArea.getString("startlng");
								String areaTopY=jobjArea.getString("startlat");
								String areaWidthPercent=jobjArea.getString("width");
								String areaHeightPercent=jobjArea.getString("height");
								HotArea hotArea = new HotArea(hotAreaId, hotAreaType, hotAreaName, hotAreaNum, hotAreaLink, areaTopX, areaTopY, areaWidthPercent, areaHeightPercent);
								listHotArea.add(hotArea);			
							}
						}
						AStreetPic aStreetPic = new AStreetPic();
						aStreetPic.setaStreetPicId(aStreetPicId);
						aStreetPic.setBlockId(blockId);
						aStreetPic.setPicNumber(aStreetPicNumber);
						aStreetPic.setPicUrl(aStreetPicUrl);
						aStreetPic.setPositionLat(aStreetPicPositionLat);
						aStreetPic.setPositionLng(aStreetPicPositionLng);
						aStreetPic.setListHotArea(listHotArea);
						list.add(aStreetPic);
					}
				}
				// Only the first row of T2, T3, T4 and T5 is read; an empty table throws
				// JSONException and the listener is not called.
				JSONArray jarray2 = jobj1.getJSONArray("T2");
				// 获得店铺街景方向
				JSONObject jobjOrientation = jarray2.getJSONObject(0);
				String leftOrientation = jobjOrientation
						.getString("StartDirection");
				String rightOrientation = jobjOrientation
						.getString("EndDirection");
				StreetOrientation streetOrientation = new StreetOrientation(
						leftOrientation, rightOrientation);
				JSONArray jarray3 = jobj1.getJSONArray("T3");
				// 获得第一张街景的Id
				JSONObject jobjDefaultPic = jarray3.getJSONObject(0);
				String defaultStreetPicId = jobjDefaultPic.getString("Id");
				// 获得第一张街景的Number
				String defaultStreetPicNumber = jobjDefaultPic
						.getString("ImageSort");
				
				JSONArray jarray4=jobj1.getJSONArray("T4");
				//获得当前街景的名字
				JSONObject jobjStreetName=jarray4.getJSONObject(0);
				String streetName=jobjStreetName.getString("Name");
				
				//街景总长度
				JSONArray jarray5=jobj1.getJSONArray("T5");
				JSONObject jobjTotalImageCount=jarray5.getJSONObject(0);
				String streetTotalImageCount=jobjTotalImageCount.getString("ImageCount");
				
				map = new HashMap<String, Object>();
				map.put("list", list);
				map.put("orientation", streetOrientation);
				map.put("defaultStreetPicId", defaultStreetPicId);
				map.put("defaultStreetPicNumber", defaultStreetPicNumber);
				map.put("streetTotalImageCount", streetTotalImageCount);
				map.put("streetName", streetName);
				
				getDataSuccessListener.onGetDataSuccess(url, map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getPageIndex() {
		return null;
	}
}

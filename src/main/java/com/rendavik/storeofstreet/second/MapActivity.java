/*
 * Lets the user confirm or edit a latitude and longitude, starting from the "lat" and "lng"
 * extras, and returns them as a Location with RESULT_OK. Invalid input only shows a toast and
 * keeps the screen open.
 */
package com.rendavik.storeofstreet.second;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rendavik.app.tools.Tools;
import com.rendavik.storeofstreet.LZL_BaseActivity;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.Location;

/**
 * 定位：显示当前街景的经纬度，可输入另一个位置，返回 Location 给街景页
 * 
 */
public class MapActivity extends LZL_BaseActivity {
	private EditText editTextLat, editTextLng;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_map);
		((TextView) findViewById(R.id.title)).setText("定位");
	}

	@Override
	public void initViews() {
		editTextLat = (EditText) findViewById(R.id.editTextLat);
		editTextLng = (EditText) findViewById(R.id.editTextLng);
	}

	@Override
	public void initData() {
		String lat = getIntent().getStringExtra("lat");
		String lng = getIntent().getStringExtra("lng");
		((TextView) findViewById(R.id.textViewPosition)).setText("当前位置：" + lat + "，" + lng);
		editTextLat.setText(lat);
		editTextLng.setText(lng);
	}

	@Override
	public void afterViewCreated() {

	}

	public void confirm(View v) {
		String lat = editTextLat.getText().toString().trim();
		String lng = editTextLng.getText().toString().trim();
		double la, ln;
		// Both values must parse as doubles; text such as "abc", or an empty field, ends in the
		// catch.
		try {
			la = Double.parseDouble(lat);
			ln = Double.parseDouble(lng);
		} catch (NumberFormatException e) {
			Tools.showToast(this, "请输入正确的经纬度！");
			return;
		}
		// Range check after parsing: a latitude of 91 or a longitude of 181 is refused, while -90
		// and 180 are accepted.
		if (la < -90 || la > 90 || ln < -180 || ln > 180) {
			Tools.showToast(this, "请输入正确的经纬度！");
			return;
		}
		Intent intent = new Intent();
		// Passes the trimmed text, not the parsed doubles, so "30.50" arrives exactly as written.
		intent.putExtra("location", new Location(lat, lng));
		setResult(RESULT_OK, intent);
		finish();
	}
}

/*
 * Shows an agreement text read from the app's assets. The boolean "buildstore" extra chooses which
 * asset file is loaded and what the two headings say. getFromAssets reads the whole file, decodes
 * it as UTF-8, and returns "" if anything throws.
 */
package com.rendavik.storeofstreet;

import android.view.View;
import android.widget.TextView;

import com.rendavik.app.base.BaseActivity;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class Registration_protocol extends BaseActivity {

	boolean buildstore = false;

	@Override
	public void onCreateThisActivity() {
		// A missing extra defaults to false, which selects regist_xieyi.txt.
		buildstore = getIntent().getBooleanExtra("buildstore", false);
		setContentView(R.layout.layout_registration_protocol1);
		TextView textView1 = (TextView) findViewById(R.id.textView1);
		if (buildstore) {
			textView1.setText(getFromAssets("buildstore_xieyi.txt"));
			((TextView) findViewById(R.id.textView2)).setText("临街店铺商家入驻协议");
			((TextView) findViewById(R.id.title)).setText("临街店铺商家入驻协议");
		} else {
			textView1.setText(getFromAssets("regist_xieyi.txt"));
			((TextView) findViewById(R.id.textView2)).setText("临街店铺平台服务协议");
			((TextView) findViewById(R.id.title)).setText("临街店铺平台服务协议");
		}
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void afterViewCreated() {
	}

	public void back(View view) {
		finish();
	}

	public static final String ENCODING = "UTF-8";

	public String getFromAssets(String fileName) {
		String result = "";
		try {
			// The buffer is sized by available() and filled with a single read call.
			InputStream in = getResources().getAssets().open(fileName);
			// 获取文件的字节数
			int lenght = in.available();
			// 创建byte数组
			byte[] buffer = new byte[lenght];
			// 将文件中的数据读到byte数组中
			in.read(buffer);

			result = EncodingUtils.getString(buffer, Registration_protocol.ENCODING);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}

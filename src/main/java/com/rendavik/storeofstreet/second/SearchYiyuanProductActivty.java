/*
 * Search screen that sends the typed keyword to YiyuanProductsActivity and records each search in
 * its own history file, yiyuanSearch.text, kept separate from the general search history.
 * initViews binds the views and the search, Enter and clear handlers, and initData loads the
 * stored JSON history into the list. Unlike the general search screen, there is no type to choose,
 * and every search is appended without a duplicate check.
 */
package com.rendavik.storeofstreet.second;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rendavik.app.base.BaseActivity;
import com.rendavik.app.views.MyListView;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.adapter.SearchHistoryAdapter;
import com.rendavik.storeofstreet.domain.SearchHistory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 一元购物的搜索
 */
public class SearchYiyuanProductActivty extends BaseActivity implements
		TextView.OnEditorActionListener {

	private ImageView imageViewSearch;
	private EditText editTextSearch;
	private MyListView myListViewHistory;
	private TextView textViewClearHistory;

	// 存储搜索历史
	private List<SearchHistory> searchHistories;
	private SearchHistoryAdapter searchHistoryAdapter;
	/**
	 * A separate file keeps this history apart from the general search history in search.text.
	 */
	private String fileName = "yiyuanSearch.text";

	public void back(View v) {
		finish();
	}

	@Override
	public void onCreateThisActivity() {
		// Only the layout is set here; the views are looked up later in initViews.
		setContentView(R.layout.activity_yiyuan_search);
	}

	@Override
	public void initViews() {
		imageViewSearch = (ImageView) findViewById(R.id.imageViewSearch);
		editTextSearch = (EditText) findViewById(R.id.editTextSearch);
		myListViewHistory = (MyListView) findViewById(R.id.myListViewHistory);
		textViewClearHistory = (TextView) findViewById(R.id.textViewClearHistory);
		editTextSearch.setOnEditorActionListener(this);

		imageViewSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				String search_content = editTextSearch.getText().toString()
						.trim();
				if (!"".equals(search_content)) {
					toSearch(search_content);
				}
			}
		});

		textViewClearHistory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				read(fileName);
				String text = "";
				// Overwriting with an empty string clears the history; initData and toSearch both
				// read empty text as no history.
				write(text, fileName);
				searchHistories.clear();
				searchHistoryAdapter.notifyDataSetChanged();
				textViewClearHistory.setVisibility(View.GONE);
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initData() {

		// 搜索记录
		String noteText = read(fileName);
		// Empty text means no history file or a cleared one, so the clear button is hidden.
		if (!"".equals(noteText)) {
			Gson gson = new Gson();
			// 第一个参数是数据源，第二个参数是映射类型
			Type type = new TypeToken<List<SearchHistory>>() {
			}.getType();
			searchHistories = (List<SearchHistory>) gson.fromJson(noteText,
					type);
			searchHistoryAdapter = new SearchHistoryAdapter(this,
					searchHistories);
			myListViewHistory.setAdapter(searchHistoryAdapter);
		} else {
			textViewClearHistory.setVisibility(View.GONE);
		}

	}

	@Override
	public void afterViewCreated() {
	}

	// 搜索
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// This fires on the IME search action, or on a non-null Enter key event, because && binds
		// before ||.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null
				&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

			// --隐藏软键盘--
			InputMethodManager imm = (InputMethodManager) editTextSearch
					.getContext().getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			String search_content = editTextSearch.getText().toString().trim();
			if (!"".equals(search_content)) {
				toSearch(search_content);
			}
		}
		// Returns false so the editor still applies its default action handling.
		return false;
	}

	@SuppressWarnings("unchecked")
	private void toSearch(String search_content) {

		String text = read(fileName);
		if ("".equals(text)) {
			// An empty or missing file becomes an empty JSON array so the parse below succeeds.
			text = "[]";
		}
		Gson gson = new Gson();
		// 第一个参数是数据源，第二个参数是映射类型
		Type lt = new TypeToken<List<SearchHistory>>() {
		}.getType();
		// Every search is appended, so entering pen twice stores two pen entries.
		List<SearchHistory> searchs = (List<SearchHistory>) gson.fromJson(
				text, lt);
		// The type is an empty string, since this screen has no search type.
		SearchHistory history = new SearchHistory(search_content, "");
		searchs.add(history);
		String textJson = gson.toJson(searchs);
		write(textJson, fileName);

		Intent intent = new Intent(SearchYiyuanProductActivty.this,
				YiyuanProductsActivity.class);
		// The extra key is "keyWords", with a capital W, unlike the "keywords" key used by the
		// general search screen.
		intent.putExtra("keyWords", search_content);
		startActivity(intent);
	}

	// 读取文件
	public String read(String fileName) {
		// Returns the whole file decoded with the default charset, or "" if opening or reading
		// fails.
		String content = "";
		try {
			// 取得输入流
			FileInputStream fis = openFileInput(fileName);
			// 缓存
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// 每次读取1K数据
			byte[] buffer = new byte[1024];
			// 存放此次读取数据长度
			int len = 0;
			// 循环，直到所有都读完
			while ((len = fis.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			// 关闭缓存
			bos.close();
			// 关闭流
			fis.close();
			// 返回数据
			content = bos.toString();
			return content;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	public void write(String text, String fileName) {
		try {
			// MODE_PRIVATE overwrites the file, so the full JSON list must be passed each time.
			FileOutputStream fos = openFileOutput(fileName,
					Context.MODE_PRIVATE);
			fos.write(text.getBytes());
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Search screen: the user picks a search type in a spinner, enters a keyword, and is sent to
 * OneClassificationActivity with the keyword and "product" or "store". Each new keyword is added
 * to a JSON array of SearchHistory kept in the app-private file search.text. That file is read at
 * start to fill the history list, and the clear button empties it. Hot keywords are fetched from
 * the service and shown as clickable tags in a FlowLayout. Pull-to-refresh is turned off, and the
 * refresh and paging hooks do nothing.
 */
package com.rendavik.storeofstreet.second;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rendavik.app.base.BaseScrollViewActivity;
import com.rendavik.app.interf.GetDataSuccessListener;
import com.rendavik.app.views.MyListView;
import com.rendavik.storeofstreet.OneClassificationActivity;
import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.adapter.SearchHistoryAdapter;
import com.rendavik.storeofstreet.domain.HotSearchKeyword;
import com.rendavik.storeofstreet.domain.SearchHistory;
import com.rendavik.storeofstreet.internet.GetHotKeywords;
import com.rendavik.storeofstreet.utils.FlowLayout;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseScrollViewActivity implements
		TextView.OnEditorActionListener {

	private Spinner spinnerSearchType;
	private ImageView imageViewSearch;
	private EditText editTextSearch;
	private FlowLayout flowlayoutHotSearch;
	private MyListView myListViewHistory;
	private TextView textViewClearHistory;
	/**
	 * Spinner position as a string; it stays null until the spinner reports a selection, and
	 * toSearch treats only "0" as product.
	 */
	private String searchType; // 搜索类型

	// 存储搜索历史
	private List<SearchHistory> searchHistories;
	private SearchHistoryAdapter searchHistoryAdapter;
	/**
	 * Name of the app-private file holding the history as a JSON array.
	 */
	private String fileName = "search.text";

	public void back(View v) {
		finish();
	}

	@Override
	public PullToRefreshScrollView initScrollView() {
		return (PullToRefreshScrollView) findViewById(R.id.scrollViewSearch);
	}

	@Override
	public void refresh(GetDataSuccessListener getDataSuccessListener) {
	}

	@Override
	public void loadMoreData(int pageindex,
			GetDataSuccessListener getDataSuccessListener) {
	}

	@Override
	public void setDataToView(String tag, Object obj) {
	}

	@Override
	public void addItems(Object obj) {

	}

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_search);
		spinnerSearchType = (Spinner) findViewById(R.id.spinnerSearchType);
		imageViewSearch = (ImageView) findViewById(R.id.imageViewSearch);
		editTextSearch = (EditText) findViewById(R.id.editTextSearch);
		flowlayoutHotSearch = (FlowLayout) findViewById(R.id.flowlayoutHotSearch);
		myListViewHistory = (MyListView) findViewById(R.id.myListViewHistory);
		textViewClearHistory = (TextView) findViewById(R.id.textViewClearHistory);
		editTextSearch.setOnEditorActionListener(this);

		imageViewSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String search_content = editTextSearch.getText().toString()
						.trim();
				// Input that is empty after trimming is ignored, so blank searches are neither
				// stored nor sent.
				if (!"".equals(search_content)) {
					toSearch(search_content);
				}
			}
		});

		spinnerSearchType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int selectedItemPosition, long arg3) {

				// Only the position is kept, so the order of the spinner entries decides which
				// type is searched.
				searchType = selectedItemPosition + "";
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		textViewClearHistory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				read(fileName);
				String text = "";
				// Writing an empty string overwrites the file, and later reads treat that empty
				// text as having no history.
				write(text, fileName);
				searchHistories.clear();
				searchHistoryAdapter.notifyDataSetChanged();
				// The list and button are cleared only after the file is emptied, so the screen
				// matches what afterViewCreated would load next time.
				textViewClearHistory.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void initViews() {
		super.initViews();
		// 设置关闭下拉刷新
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	public void afterViewCreated() {

		// 热词
		String url = "http://service.shop.example/WebService_Shopping.asmx/Shopping9GetSearchKeyWords";
		Map<String, String> map = new HashMap<String, String>();
		GetHotKeywords getHotKeywords = new GetHotKeywords(this, url, map);
		getHotKeywords.setOnGetDataSuccessListener(new GetDataSuccessListener() {
			@Override
			public void onGetDataSuccess(String tag, Object obj) {

				List<HotSearchKeyword> hotSearchKeywords = (List<HotSearchKeyword>) obj;

				for (int i = 0; i < hotSearchKeywords.size(); i++) {

					HotSearchKeyword hotSearchKeyword = hotSearchKeywords
							.get(i);

					// The tag view is inflated with the flow layout as parent for layout params,
					// but not attached, and is then added explicitly.
					final TextView textView = (TextView) LayoutInflater.from(
							SearchActivity.this).inflate(R.layout.tv1,
							flowlayoutHotSearch, false);
					final String content = hotSearchKeyword.getKeyWordsName();
					final String type = hotSearchKeyword.getKeyWordsType();
					textView.setText(content);
					flowlayoutHotSearch.addView(textView);

					// Hot keywords use the reverse mapping of the spinner: type "0" means store
					// here, and anything else means product.
					final String productOrStoreValue = ("0".equals(type)) ? "store"
							: "product";

					textView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(SearchActivity.this,
									OneClassificationActivity.class);
							intent.putExtra("keywords", content);
							intent.putExtra("productOrStore",
									productOrStoreValue);
							startActivity(intent);
						}
					});
				}
			}
		});

		// 搜索记录
		String noteText = read(fileName);
		// An empty string covers both a missing file and a cleared history, because read returns
		// "" on any failure.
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

	// 搜索
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// Because && binds tighter than ||, this fires on the IME search action, or on any
		// non-null event whose key is Enter.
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
		// Returning false leaves the event unconsumed, so the editor's default handling still
		// runs.
		return false;
	}

	// 跳转搜索
	private void toSearch(String search_content) {

		// Any searchType other than "0", including null, maps to "store".
		String productOrStore = ("0".equals(searchType)) ? "product" : "store";

		String text = read(fileName);
		if ("".equals(text)) {
			// An empty or missing file is treated as an empty JSON array so Gson can parse it.
			text = "[]";
		}
		// The duplicate check searches the raw JSON text for the quoted keyword. For example, if
		// shoe is already stored as "shoe", searching shoe again adds nothing but still navigates.
		if (!text.contains("\"" + search_content + "\"")) {
			Gson gson = new Gson();
			// 第一个参数是数据源，第二个参数是映射类型
			Type lt = new TypeToken<List<SearchHistory>>() {
			}.getType();
			// The whole list is parsed, the new entry is appended last, and the full list is
			// written back over the file.
			List<SearchHistory> searchs = (List<SearchHistory>) gson.fromJson(
					text, lt);
			SearchHistory history = new SearchHistory(search_content,
					productOrStore);
			searchs.add(history);
			String textJson = gson.toJson(searchs);
			write(textJson, fileName);
		}

		Intent intent = new Intent(SearchActivity.this,
				OneClassificationActivity.class);
		intent.putExtra("keywords", search_content);
		intent.putExtra("productOrStore", productOrStore);
		startActivity(intent);
	}

	// 读取文件
	public String read(String fileName) {
		// Reads the whole file in 1 KB chunks and decodes it with the platform default charset; it
		// returns "" if the file is missing or any read fails.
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
			// MODE_PRIVATE replaces the file's contents on each write, so callers always pass the
			// complete JSON.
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

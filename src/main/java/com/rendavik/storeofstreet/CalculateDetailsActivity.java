/*
 * Shows how a lucky number is derived. It reads the number and the total required count from the
 * intent, posts the item id to the calculation service, and lists each returned purchase record
 * with its time value and buyer. It then prints the sum, the modulo step and the resulting number
 * together. The printed result is computed locally and shown beside the number passed in; the two
 * are never compared.
 */
package com.rendavik.storeofstreet;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rendavik.app.interf.SuccessListener;
import com.rendavik.app.tools.StringUtils;
import com.rendavik.storeofstreet.domain.Caculate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 计算详情：幸运号码 = 最后（至多）50条购买记录的支付时间数值之和 ÷ 总需人次 取余数 + 10000001
 */
public class CalculateDetailsActivity extends LZL_BaseActivity {
	/**
	 * Backing list of the adapter. It is cleared and refilled in place, so the adapter, which
	 * holds this same list, sees the new rows.
	 */
	List<String> lines = new ArrayList<String>();
	ArrayAdapter<String> adapter;
	TextView formula;
	String luckno, count;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.act_calculatedetails);
		((TextView) findViewById(R.id.title)).setText("计算详情");
	}

	@Override
	public void initViews() {
		formula = (TextView) findViewById(R.id.formula);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines);
		((ListView) findViewById(R.id.listview)).setAdapter(adapter);
	}

	@Override
	public void initData() {
		luckno = getIntent().getStringExtra("luckno");
		count = getIntent().getStringExtra("count");
		((TextView) findViewById(R.id.luckno)).setText("幸运号码：" + luckno);
		Map<String, String> param = new HashMap<String, String>();
		param.put("Id", getIntent().getStringExtra("id"));
		OrderPay_CenterActivity.post(this,
				"http://service.shop.example/WebService_Shopping.asmx/Shopping20OneProductCalculate", param,
				new SuccessListener() {
					@Override
					public void onSuccess(String json) {
						// Element 1 of the response array carries the records under T1; element 0
						// is the status head that post has already checked.
						List<Caculate> list = JSON.parseArray(JSON.parseArray(json).getJSONObject(1)
								.getJSONArray("T1").toJSONString(), Caculate.class);
						long sum = 0;
						lines.clear();
						for (Caculate c : list) {
							sum += Long.parseLong(c.getPayTimeParameter());
							// Falls back to the phone number when the buyer has no nickname.
							String who = StringUtils.isEmpty(c.getNickName()) ? c.getPhone() : c.getNickName();
							lines.add(c.getPayTime() + "." + c.getPayMillisecond() + " → " + c.getPayTimeParameter()
									+ "    " + who);
						}
						adapter.notifyDataSetChanged();
						// Clamped to at least 1 so the modulo never divides by zero. For example,
						// a sum of 1234567 and a count of 100 give 67 + 10000001 = 10000068.
						long n = Math.max(1, StringUtils.toInt(count, 1));
						formula.setText("数值A（以上" + list.size() + "条记录时间之和）= " + sum + "\n" + sum + " % " + n
								+ "（总需人次）+ 10000001 = " + (sum % n + 10000001) + "\n幸运号码：" + luckno);
					}
				});
	}

	@Override
	public void afterViewCreated() {
	}
}

/*
 * Publishes products from the owner's drawer and checks the stored row and the public store page.
 * open selects the publish page, taps one of its items and follows to the form activity. product
 * fills the five text fields shared by the checks. publishProduct adds a cover and a gallery image
 * and publishes. formRulesAndOneYuan runs each client rule of the normal form, then of the
 * one-yuan form, and finally publishes one one-yuan item. Neither rule table reaches the server.
 */
package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.ralvotro.multiphotopicker.adapter.ImagePublishAdapter;
import com.ralvotro.multiphotopicker.model.ImageItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** J34: drawer ▸ 商品发布: a new product published (shown on the store page), the form rules, a one-yuan item. */
public class J34PublishTest extends StoreSupport {

	/**
	 * item is the id of the entry tapped on the publish page; c is the activity that entry must
	 * start.
	 */
	private <T extends android.app.Activity> T open(MyStore1Activity a, int item, Class<T> c) {
		clickOn(a, "toPublishProduct");
		assertEquals("商品发布", text(a, R.id.textViewTitle));
		shown(a).findViewById(item).performClick();
		return follow(a, c);
	}

	/**
	 * Arguments follow the form order: name, selling point, stock, old price, new price.
	 */
	private static void product(StorePublishProductActivity p, String name, String why, String stock, String old, String now) {
		type(p, R.id.editTextProductName, name);
		type(p, R.id.editTextWhyYouBy, why);
		type(p, R.id.kucun, stock);
		type(p, R.id.editTextOldPrice, old);
		type(p, R.id.editTextNewPrice, now);
	}

	@Test
	public void publishProduct() throws Exception {
		StorePublishProductActivity p = open(owner(), R.id.item4, StorePublishProductActivity.class);
		product(p, "砀山梨", "皮薄多汁", "60", "20.00", "15.80");
		click(p, R.id.textViewUpLoadPic);
		pickPhoto(p);
		type(p, R.id.editTextProductDetail, "当季现摘");
		type(p, R.id.editTextKeyWords, "梨");
		// The gallery image is put straight into the adapter's list, which front() returns, and
		// the grid is refreshed the way the picker would.
		ImageItem gallery = new ImageItem();
		gallery.sourcePath = picture().getPath();
		ImagePublishAdapter.front().getList().add(gallery); // as the album picker's 完成 adds it
		ImagePublishAdapter.front().notifyDataSetChanged();
		click(p, R.id.radioButtonFirstYes);
		clickAwait(p, R.id.btn_ok, "Product03AddProduct");
		assertEquals("发布成功", toast());
		assertEquals("", text(p, R.id.editTextProductName));
		// After publishing, the form is reset: the name is empty and the gallery grid has no
		// images.
		assertEquals(0, ((GridView) p.findViewById(R.id.gridViewProductPic)).getCount()); // the next product starts without them
		Map<String, String> row = server.find("Product", "Title", "砀山梨");
		assertEquals("1", row.get("StoreId"));
		// Entry item4 publishes a product of type 4 for store 1, with top set by the yes radio
		// button.
		assertEquals("4", row.get("ProductType"));
		assertEquals("15.80", row.get("Price"));
		assertEquals("1", row.get("Top"));
		assertEquals("当季现摘", row.get("Details"));
		assertEquals("梨", row.get("KeyWords"));
		assertTrue(server.files.containsKey(row.get("ImageUrl")));

		// A separately started store page for store 1 must list the new product after its product
		// call.
		VipStoreActivity page = start(VipStoreActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VipStoreActivity.class).putExtra("storeId", "1"));
		awaitCall("Store1Products1", 1);
		GridView grid = field(page, "gridViewProduct");
		assertTrue(texts(grid).contains("砀山梨"));
	}

	@Test
	public void formRulesAndOneYuan() throws Exception {
		MyStore1Activity a = owner();
		StorePublishProductActivity p = open(a, R.id.item4, StorePublishProductActivity.class);
		// Columns are name, selling point, stock, old price, new price, then the expected toast.
		// The order of the rows follows the order of the checks: for example, the 51-character
		// selling point is reported only once stock is filled. The last row is valid except for
		// the missing cover.
		String[][] steps = { { "", "卖点", "1", "2", "1", "商品名称不能为空！" }, { repeat("梨", 19), "卖点", "1", "2", "1", "商品名称不能大于18个字" },
				{ "梨", "", "1", "2", "1", "促销卖点不能为空！" }, { "梨", "卖点", "", "2", "1", "请输入商品库存" },
				{ "梨", repeat("甜", 51), "1", "2", "1", "促销卖点不能大于50个字" }, { "梨", "卖点", "1", "", "1", "原价不能为空" },
				{ "梨", "卖点", "1", "2", "", "现价不能为空" }, { "梨", "卖点", "1", "2元", "1", "价格只能为数字" },
				{ "梨", "卖点", "1", "2", "3", "现价不能大于原价" }, { "梨", "卖点", "1", "2", "1", "封面图片不能为空！" } };
		for (String[] s : steps) {
			product(p, s[0], s[1], s[2], s[3], s[4]);
			click(p, R.id.btn_ok);
			assertEquals(s[5], toast());
		}

		StorePublishOneBuyActivity one = open(a, R.id.item2, StorePublishOneBuyActivity.class);
		// Columns are name, participant count, number of periods, then the toast. The last row
		// lacks only the cover.
		String[][] oneSteps = { { "", "10", "3", "商品名称不能为空！" }, { "电动牙刷", "", "3", "参与人次不能为空！" },
				{ "电动牙刷", "10", "", "请输入一元购期数！" }, { "电动牙刷", "10", "3", "封面图片不能为空！" } };
		for (String[] s : oneSteps) {
			type(one, R.id.editTextProductName, s[0]);
			type(one, R.id.times, s[1]);
			type(one, R.id.qishu, s[2]);
			click(one, R.id.btn_ok);
			assertEquals(s[3], toast());
		}
		assertEquals(0, server.count("Product03AddProduct"));
		click(one, R.id.textViewUpLoadPic);
		pickPhoto(one);
		clickAwait(one, R.id.btn_ok, "Product03AddProduct");
		assertEquals("发布成功", toast());
		Map<String, String> item = server.find("Product", "Title", "电动牙刷");
		// A one-yuan item is stored as type 1, with stock equal to the periods typed (3). Its
		// first period is period 1, with 10 remaining times taken from the participant count, and
		// it is not open.
		assertEquals("1", item.get("ProductType"));
		assertEquals("3", item.get("StockNum"));
		Map<String, String> period = server.find("OneProduct", "ProductId", item.get("Id"));
		assertEquals("1", period.get("Period"));
		assertEquals("10", period.get("RemainTimes"));
		assertEquals("0", period.get("IsOpen"));
	}
}

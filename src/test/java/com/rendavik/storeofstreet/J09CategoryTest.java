package com.rendavik.storeofstreet;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

import java.util.Arrays;

/** J09: Shop ▸ 更多 ▸ the category tree (top level, children) ▸ a child's products, then the category popup. */
public class J09CategoryTest extends ShopSupport {

	@Test
	public void browseCategoryTree() {
		MainActivity main = start(MainActivity.class);
		awaitCall("Shopping2GetRecommendCategory", 1);
		View grid = main.findViewById(R.id.myGridView);
		// The last cell of the category grid is 更多.
		tapRow(grid, rows(grid).getCount() - 1); // 更多
		AllClassifiActivity all = follow(main, AllClassifiActivity.class);
		// Two calls: the top level, then the children of the first top category.
		awaitCall("Shopping3GetMoreCategory", 2); // top level, then the first one's children
		View left = all.findViewById(R.id.listViewClassifi), right = all.findViewById(R.id.listViewClassifiDetail);
		assertEquals(server.where("Category", "Pid", "0").size(), rows(left).getCount());
		// The first top category has Id 1, so its children are those with Pid "1".
		assertEquals(server.where("Category", "Pid", "1").size(), rows(right).getCount());
		// Row 1 is 水果, which has two children.
		tapRow(left, 1); // 水果
		awaitCall("Shopping3GetMoreCategory", 3);
		assertEquals(2, rows(right).getCount());
		tapRow(right, 0); // 苹果梨桃
		OneClassificationActivity one = follow(all, OneClassificationActivity.class);
		awaitCall("Shopping11GetProductList", 1);
		View list = one.findViewById(R.id.iv_content);
		assertEquals(Arrays.asList("冰糖心苹果"), names(list));
		assertEquals("苹果梨桃", text(one, R.id.textViewClassify));

		// the category popup: another top category's child
		int calls = server.count("Shopping3GetMoreCategory");
		awaitCall("Shopping3GetMoreCategory", calls);
		click(one, R.id.textViewClassify);
		pick(R.id.lv_popu_left_listview, 0); // 美食
		awaitCall("Shopping3GetMoreCategory", calls + 1);
		pick(R.id.lv_popu_right_listview, 0); // 面食
		awaitCall("Shopping11GetProductList", 2);
		assertEquals(Arrays.asList("阳春面", "牛肉面"), names(list));
		assertEquals("面食", text(one, R.id.textViewClassify));
	}
}

/*
 * Stand-in server endpoints of jobs J14–J21: cart, checkout and paying orders (balance or WeChat),
 * my orders, comments, favourites, browsing history and appointments. Tables (columns in seed.txt):
 * Cart, CartProduct, Orders, OrderItem, Distribution, Carrier, Comment, FavouriteProduct,
 * FavouriteStore, Visit, Subscribe, WxTrade; reads User, Address, Store, Product; uses the
 * coupons (UserCoupon) and changes the balance with its record (WalletApi.change).
 * WeChat payments of every kind go through User24WxPrepay/User24WxPayResult here: other areas add
 * their kinds (payType) to TRADE_KINDS; tests mark a trade paid with wxNotify (WeChat's notify).
 */
package com.rendavik.backend;

import static com.rendavik.backend.BackendServer.no;
import static com.rendavik.backend.BackendServer.ok;
import static com.rendavik.backend.BackendServer.page;
import static com.rendavik.backend.BackendServer.pick;
import static com.rendavik.backend.BackendServer.row;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CartOrderApi {

	/** A kind of WeChat trade (User24WxPrepay's payType). */
	public interface TradeKind {
		/** Checks the prepay request; puts "Amount" (and the fields it needs later) into the new trade row. Returns a "no" message or null. */
		String prepare(BackendServer s, BackendServer.Req r, Map<String, String> trade);

		/** Applies the trade once WeChat reports it paid (called once); may set the trade's Status "2" (refunded) and "Exception". */
		void paid(BackendServer s, Map<String, String> trade);
	}

	/** Trade kinds by payType: "11" orders (here); the wallet adds "3" (recharge), the lottery "12". */
	public static final Map<String, TradeKind> TRADE_KINDS = new HashMap<>();

	static final String[] ORDER = { "Id", "UserId", "StoreId", "OrderNo", "SubOrderNo", "Amount", "Status", "PayNum",
			"StoreName", "StoreAddress", "StorePhone", "CreatedTime", "DeleteForC", "DeleteForB", "DistributionType", "Fright",
			"CouponsTitle", "Discount", "RealAmount", "CouponId", "UserMessage", "StoreRemark", "IsComment", "Contact", "Phone",
			"Address", "PayTime", "Title" };
	static final String[] ITEM = { "OrdersSubId", "ProductId", "ProductName", "ProductImageUrl", "Price", "Quantity",
			"IsComment", "FormatName" };
	private static final Random RANDOM = new Random();

	static void register(final BackendServer s) {
		cart(s);
		checkout(s);
		orders(s);
		lists(s);
		TRADE_KINDS.put("11", new TradeKind() {
			public String prepare(BackendServer s, BackendServer.Req r, Map<String, String> trade) {
				List<Map<String, String>> orders = unpaid(s, r.f("userId"), r.f("orderNo"));
				if (orders == null)
					return "订单不存在或已支付";
				trade.put("OrderNo", r.f("orderNo"));
				trade.put("Amount", money(total(orders)));
				return null;
			}

			public void paid(BackendServer s, Map<String, String> trade) {
				List<Map<String, String>> orders = unpaid(s, trade.get("UserId"), trade.get("OrderNo"));
				if (orders != null)
					pay(s, s.find("User", "Id", trade.get("UserId")), orders, trade.get("TradeNo"));
			}
		});
	}

	// ---- J14 cart ----

	static void cart(final BackendServer s) {
		s.on("User21AddCartProduct", r -> {
			Map<String, String> p = s.find("Product", "Id", r.f("productId"));
			int q = r.i("quantity", 0);
			if (s.find("User", "Id", r.f("userId")) == null)
				return no("请先登录");
			if (p == null)
				return no("商品不存在");
			if (q < 1)
				return no("数量不正确");
			Map<String, String> cart = null;
			for (Map<String, String> c : s.where("Cart", "UserId", r.f("userId")))
				if (c.get("StoreId").equals(p.get("StoreId")))
					cart = c;
			Map<String, String> line = null;
			for (Map<String, String> l : s.where("CartProduct", "UserId", r.f("userId")))
				if (l.get("ProductId").equals(p.get("Id")) && l.get("Formats").equals(r.f("format")))
					line = l;
			int have = line == null ? 0 : num(line.get("Quantity"));
			if (have + q > num(p.get("StockNum")))
				return no("库存不足，最多还能加入" + Math.max(0, num(p.get("StockNum")) - have) + "件");
			if (cart == null)
				cart = s.insert("Cart", row("UserId", r.f("userId"), "StoreId", p.get("StoreId")));
			if (line == null)
				s.insert("CartProduct", row("CartId", cart.get("Id"), "UserId", r.f("userId"), "ProductId", p.get("Id"),
						"Quantity", String.valueOf(q), "Formats", r.f("format")));
			else
				line.put("Quantity", String.valueOf(have + q));
			return ok("加入购物车成功");
		});
		s.on("User21CartList", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, String> c : s.where("Cart", "UserId", r.f("userId"))) {
				Map<String, String> store = orEmpty(s.find("Store", "Id", c.get("StoreId")));
				Map<String, Object> m = pick(c, "Id", "UserId", "StoreId");
				m.put("StoreName", store.getOrDefault("Name", ""));
				m.put("StoreAddress", store.getOrDefault("Address", ""));
				m.put("DistributionType", store.getOrDefault("DistributionType", ""));
				m.put("StoreCoupons", "");
				List<Map<String, Object>> items = new ArrayList<>();
				for (Map<String, String> l : s.where("CartProduct", "CartId", c.get("Id"))) {
					Map<String, String> p = orEmpty(s.find("Product", "Id", l.get("ProductId")));
					items.add(pick(row("CartProductId", l.get("Id"), "ProductId", l.get("ProductId"), "ProductName",
							p.get("Title"), "Formats", l.get("Formats"), "Price", p.get("Price"), "Quantity", l.get("Quantity"),
							"ProductImageUrl", p.get("ImageUrl")), "CartProductId", "ProductId", "ProductName", "Formats", "Price",
							"Quantity", "ProductImageUrl"));
				}
				m.put("ProductsList", items);
				out.add(m);
			}
			return ok("", out);
		});
		s.on("User21ModifyCartProductNum", r -> {
			Map<String, String> l = mine(s, "CartProduct", r.f("cartProductId"), r.f("userId"));
			if (l == null)
				return no("购物车中没有该商品");
			int q = r.i("quantity", 0), stock = num(orEmpty(s.find("Product", "Id", l.get("ProductId"))).get("StockNum"));
			if (q < 1)
				return no("数量不能少于1件");
			if (q > stock)
				return no("库存不足，最多" + stock + "件");
			l.put("Quantity", String.valueOf(q));
			return ok("修改成功");
		});
		s.on("User21CartProductDel", r -> {
			int n = 0;
			for (String id : ids(r.f("cartProductIds"))) {
				Map<String, String> l = mine(s, "CartProduct", id, r.f("userId"));
				if (l != null && s.t("CartProduct").remove(l))
					n++;
			}
			if (n == 0)
				return no("请选择要删除的商品");
			dropEmptyCarts(s, r.f("userId"));
			return ok("删除成功");
		});
	}

	static void dropEmptyCarts(BackendServer s, String userId) {
		for (Map<String, String> c : s.where("Cart", "UserId", userId))
			if (s.where("CartProduct", "CartId", c.get("Id")).isEmpty())
				s.t("Cart").remove(c);
	}

	// ---- J15 checkout and pay ----

	static void checkout(final BackendServer s) {
		s.on("User22GetDistributionList", r -> {
			Map<String, String> store = s.find("Store", "Id", r.f("storeId"));
			if (store == null)
				return no("店铺不存在");
			List<Map<String, Object>> out = new ArrayList<>();
			if ("2".equals(store.get("DistributionType")))
				out.add(pick(row("Id", "0", "Title", "商家自送", "Price", "0"), "Id", "Title", "Price"));
			out.addAll(pick(s.t("Distribution"), "Id", "Title", "Price"));
			return ok("", out);
		});
		s.on("User23SubmitOrder", r -> {
			String userId = r.f("userId");
			Map<String, String> a = mine(s, "Address", r.f("addressId"), userId);
			if (s.find("User", "Id", userId) == null || a == null)
				return no("收货地址不存在");
			JSONArray stores;
			try {
				stores = JSON.parseArray(r.f("orders"));
			} catch (RuntimeException e) {
				stores = null;
			}
			if (stores == null || stores.isEmpty())
				return no("没有要提交的商品");
			// check everything first, then create the orders
			Map<String, Integer> wanted = new HashMap<>();
			for (int k = 0; k < stores.size(); k++) {
				JSONObject o = stores.getJSONObject(k);
				Map<String, String> store = s.find("Store", "Id", o.getString("StoreId"));
				JSONArray lines = o.getJSONArray("Products");
				if (store == null || lines == null || lines.isEmpty())
					return no("店铺不存在");
				BigDecimal sum = BigDecimal.ZERO;
				for (int j = 0; j < lines.size(); j++) {
					JSONObject l = lines.getJSONObject(j);
					Map<String, String> p = s.find("Product", "Id", l.getString("ProductId"));
					int q = num(l.getString("Quantity"));
					if (p == null || !store.get("Id").equals(p.get("StoreId")) || q < 1)
						return no("商品不存在");
					wanted.merge(p.get("Id"), q, Integer::sum);
					if (wanted.get(p.get("Id")) > num(p.get("StockNum")))
						return no("商品库存不足：" + p.get("Title"));
					sum = sum.add(dec(p.get("Price")).multiply(new BigDecimal(q)));
				}
				if (distribution(s, store, o.getString("DistributionId")) == null)
					return no("请选择" + store.get("Name") + "的配送方式");
				if (!str(o.getString("CouponId")).isEmpty() && coupon(s, userId, store, o.getString("CouponId"), sum) == null)
					return no("优惠券不可用");
			}
			List<Map<String, Object>> out = new ArrayList<>();
			for (int k = 0; k < stores.size(); k++) {
				JSONObject o = stores.getJSONObject(k);
				Map<String, String> order = create(s, userId, a, o);
				out.add(pick(order, "Id", "OrderNo", "SubOrderNo", "RealAmount"));
			}
			dropEmptyCarts(s, userId);
			return ok("提交成功", out);
		});
		s.on("User23PayOrder", r -> {
			Map<String, String> u = s.find("User", "Id", r.f("userId"));
			List<Map<String, String>> orders = unpaid(s, r.f("userId"), r.f("orderNo"));
			if (u == null || orders == null)
				return no("订单不存在或已支付");
			if (str(u.get("PayPassword")).isEmpty())
				return no("请先设置支付密码");
			if (!u.get("PayPassword").equalsIgnoreCase(r.f("payPassword")))
				return no("支付密码错误");
			if (dec(u.get("Amount")).compareTo(total(orders)) < 0)
				return no("余额不足");
			String short_ = shortOfStock(s, orders);
			if (short_ != null)
				return no("商品库存不足：" + short_);
			pay(s, u, orders, null);
			return ok("支付成功", Collections.singletonList(row("Balance", u.get("Amount"))));
		});
		s.on("User24WxPrepay", r -> {
			TradeKind kind = TRADE_KINDS.get(r.f("payType"));
			if (s.find("User", "Id", r.f("userId")) == null || kind == null)
				return no("支付类型不正确");
			String tradeNo = "WX" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (s.t("WxTrade").size() + 1);
			Map<String, String> trade = row("TradeNo", tradeNo, "UserId", r.f("userId"), "PayType", r.f("payType"),
					"Status", "0", "BuyNumbers", "", "AddTime", BackendServer.now());
			String err = kind.prepare(s, r, trade);
			if (err != null)
				return no(err);
			s.insert("WxTrade", trade);
			String nonce = Long.toHexString(RANDOM.nextLong());
			// The app id and partner id sent back are fixed strings, and the sign is only the Java
			// hash code of the trade number plus nonce, in hex. WeChat Pay computes its sign over
			// the request parameters with the merchant's API key, so these values can drive the
			// app's own payment flow but would not pass WeChat's checks.
			return ok("", Collections.singletonList(row("TradeNo", tradeNo, "AppId", "YOUR_WX_APP_ID", "PartnerId", "1900000109",
					"PrepayId", "wx" + tradeNo, "Package", "Sign=WXPay", "NonceStr", nonce, "TimeStamp",
					String.valueOf(System.currentTimeMillis() / 1000), "Sign", Integer.toHexString((tradeNo + nonce).hashCode()),
					"Amount", trade.get("Amount"))));
		});
		s.on("User24WxPayResult", r -> {
			Map<String, String> t = mine(s, "WxTrade", r.f("tradeNo"), r.f("userId"));
			if (t == null)
				return no("交易不存在");
			if ("2".equals(t.get("Status")))
				return no(t.getOrDefault("Exception", "款项已退回余额"));
			return ok("", Collections.singletonList(pick(t, "TradeNo", "Status", "Amount", "BuyNumbers")));
		});
	}

	/** WeChat's notify (test-only): marks the trade paid once and applies it. False when unknown or already paid. */
	public static boolean wxNotify(BackendServer s, String tradeNo) {
		// WeChat Pay reports a finished payment with a signed HTTP request to the merchant's
		// notify URL. Here a direct Java call marks the trade paid instead, with no signature or
		// amount check, and the trade kind's paid handler runs at once.
		synchronized (s) {
			Map<String, String> t = s.find("WxTrade", "TradeNo", tradeNo);
			if (t == null || !"0".equals(t.get("Status")))
				return false;
			t.put("Status", "1");
			t.put("PayTime", BackendServer.now());
			TRADE_KINDS.get(t.get("PayType")).paid(s, t);
			return true;
		}
	}

	/** The delivery method of a store by id ("0" 商家自送 only for stores delivering themselves), or null. */
	static Map<String, String> distribution(BackendServer s, Map<String, String> store, String id) {
		if ("0".equals(id))
			return "2".equals(store.get("DistributionType")) ? row("Id", "0", "Title", "商家自送", "Price", "0") : null;
		return s.find("Distribution", "Id", id);
	}

	/** The user's unused coupon (UserCoupon receive record) of the store that the subtotal reaches, or null. */
	static Map<String, String> coupon(BackendServer s, String userId, Map<String, String> store, String receiveId, BigDecimal sum) {
		Map<String, String> c = mine(s, "UserCoupon", receiveId, userId);
		if (c == null || "1".equals(c.get("HasUsed")) || !store.get("Id").equals(c.get("StoreId"))
				|| sum.compareTo(dec(c.get("LimitAmount"))) < 0)
			return null;
		return c;
	}

	/** Creates one store's order (Status 1) with its items, uses the coupon and removes the bought cart lines. */
	static Map<String, String> create(BackendServer s, String userId, Map<String, String> a, JSONObject o) {
		Map<String, String> store = s.find("Store", "Id", o.getString("StoreId"));
		Map<String, String> d = distribution(s, store, o.getString("DistributionId"));
		String id = String.valueOf(maxId(s, "Orders") + 1);
		String no = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", Integer.parseInt(id));
		Map<String, String> order = s.insert("Orders", row("Id", id, "UserId", userId, "StoreId", store.get("Id"),
				"OrderNo", no, "SubOrderNo", no + "1", "Status", "1", "PayNum", "", "StoreName", store.get("Name"),
				"StoreAddress", store.get("Address"), "StorePhone", store.get("Phone"), "CreatedTime", BackendServer.now(),
				"DeleteForC", "0", "DeleteForB", "0", "DistributionType", "0".equals(d.get("Id")) ? "0" : "1",
				"Fright", money(dec(d.get("Price"))), "CouponsTitle", "", "Discount", "0.00", "CouponId", "",
				"UserMessage", str(o.getString("Remark")), "StoreRemark", "", "IsComment", "0", "Contact", a.get("PersonalName"),
				"Phone", a.get("Phone"), "Address", str(a.get("City")) + str(a.get("Town")) + a.get("Address"), "PayTime", "",
				"Title", d.get("Title"), "CarrierId", "", "RefundReason", ""));
		BigDecimal sum = BigDecimal.ZERO;
		JSONArray lines = o.getJSONArray("Products");
		for (int j = 0; j < lines.size(); j++) {
			JSONObject l = lines.getJSONObject(j);
			Map<String, String> p = s.find("Product", "Id", l.getString("ProductId"));
			sum = sum.add(dec(p.get("Price")).multiply(new BigDecimal(num(l.getString("Quantity")))));
			s.insert("OrderItem", row("OrdersSubId", id, "ProductId", p.get("Id"), "ProductName", p.get("Title"),
					"ProductImageUrl", p.get("ImageUrl"), "Price", p.get("Price"), "Quantity", l.getString("Quantity"),
					"IsComment", "0", "FormatName", str(l.getString("Formats"))));
			Map<String, String> line = mine(s, "CartProduct", l.getString("CartProductId"), userId);
			if (line != null)
				s.t("CartProduct").remove(line);
		}
		BigDecimal discount = BigDecimal.ZERO;
		Map<String, String> c = str(o.getString("CouponId")).isEmpty() ? null
				: coupon(s, userId, store, o.getString("CouponId"), sum);
		if (c != null) {
			discount = dec(c.get("Amount"));
			c.put("HasUsed", "1");
			c.put("OrderNum", no);
			c.put("UseTime", BackendServer.now());
			order.put("CouponId", c.get("Id"));
			order.put("CouponsTitle", c.get("Title"));
			order.put("Discount", money(discount));
		}
		order.put("Amount", money(sum));
		order.put("RealAmount", money(sum.subtract(discount).add(dec(d.get("Price"))).max(BigDecimal.ZERO)));
		return order;
	}

	/** The user's orders with these OrderNos ("," list) when all are unpaid (Status 1), else null. */
	static List<Map<String, String>> unpaid(BackendServer s, String userId, String orderNos) {
		List<Map<String, String>> out = new ArrayList<>();
		for (String no : ids(orderNos)) {
			Map<String, String> o = s.find("Orders", "OrderNo", no);
			if (o == null || !o.get("UserId").equals(userId) || !"1".equals(o.get("Status")))
				return null;
			out.add(o);
		}
		return out.isEmpty() ? null : out;
	}

	static BigDecimal total(List<Map<String, String>> orders) {
		BigDecimal t = BigDecimal.ZERO;
		for (Map<String, String> o : orders)
			t = t.add(dec(o.get("RealAmount")));
		return t;
	}

	/** The title of the first product whose stock the orders exceed, or null. */
	static String shortOfStock(BackendServer s, List<Map<String, String>> orders) {
		Map<String, Integer> wanted = new HashMap<>();
		for (Map<String, String> o : orders)
			for (Map<String, String> i : s.where("OrderItem", "OrdersSubId", o.get("Id"))) {
				Map<String, String> p = s.find("Product", "Id", i.get("ProductId"));
				wanted.merge(i.get("ProductId"), num(i.get("Quantity")), Integer::sum);
				if (p == null || wanted.get(i.get("ProductId")) > num(p.get("StockNum")))
					return i.get("ProductName");
			}
		return null;
	}

	/** Marks the orders paid (Status 2, pay code), takes the stock; from the balance when tradeNo is null. */
	static void pay(BackendServer s, Map<String, String> u, List<Map<String, String>> orders, String tradeNo) {
		for (Map<String, String> o : orders) {
			double amount = dec(o.get("RealAmount")).doubleValue();
			o.put("Status", "2");
			o.put("PayTime", BackendServer.now());
			String code;
			do
				code = String.valueOf(10000000 + RANDOM.nextInt(90000000));
			while (s.find("Orders", "PayNum", code) != null);
			o.put("PayNum", code);
			for (Map<String, String> i : s.where("OrderItem", "OrdersSubId", o.get("Id"))) {
				Map<String, String> p = s.find("Product", "Id", i.get("ProductId"));
				if (p != null) {
					p.put("StockNum", String.valueOf(num(p.get("StockNum")) - num(i.get("Quantity"))));
					p.put("SaleCount", String.valueOf(num(p.get("SaleCount")) + num(i.get("Quantity"))));
				}
			}
			WalletApi.change(s, u, tradeNo == null ? -amount : 0, "11", "购物消费", "OrderNum", o.get("OrderNo"), "TradeNum",
					str(tradeNo), "Amount", money(new BigDecimal(amount)));
		}
	}

	// ---- J16 my orders, J17 comment ----

	static void orders(final BackendServer s) {
		s.on("User23UserOrdersSubList", r -> {
			String st = r.f("Status");
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> o : s.where("Orders", "UserId", r.f("UserId"))) {
				String os = o.get("Status");
				boolean in = "-1".equals(st) || st.isEmpty() || st.equals(os) || "4".equals(st) && "0".equals(os)
						|| "5".equals(st) && "6".equals(os);
				if (in && !"1".equals(o.get("DeleteForC")))
					l.add(0, o);
			}
			return ok("", orderRows(s, page(l, r.i("pageIndex", 1), r.i("pageSize", 16))));
		});
		s.on("User23MyOrdersSubDelete", r -> {
			Map<String, String> o = mine(s, "Orders", r.f("ordersSubId"), r.f("userId"));
			if (o == null || !"1".equals(o.get("Status")))
				return no("只能取消待付款的订单");
			Map<String, String> rec = s.find("UserCoupon", "Id", o.get("CouponId"));
			if (rec != null)
				rec.put("HasUsed", "0");
			s.t("OrderItem").removeAll(s.where("OrderItem", "OrdersSubId", o.get("Id")));
			s.t("Orders").remove(o);
			return ok("订单已取消");
		});
		s.on("User23MyOrderConfirm", r -> {
			Map<String, String> o = mine(s, "Orders", r.f("ordersSubId"), r.f("userId"));
			if (o == null || !"3".equals(o.get("Status")))
				return no("订单尚未发货");
			o.put("Status", "4");
			return ok("已确认收货");
		});
		s.on("User23ApplyRefund", r -> {
			Map<String, String> o = mine(s, "Orders", r.f("ordersSubId"), r.f("userId"));
			if (o == null || !"2".equals(o.get("Status")))
				return no("该订单不能退款");
			if (r.f("reason").trim().isEmpty())
				return no("请填写退款原因");
			o.put("Status", "5");
			o.put("RefundReason", r.f("reason").trim());
			return ok("退款申请已提交，等待商家审核");
		});
		s.on("User23JudgeStock", r -> {
			Map<String, String> o = mine(s, "Orders", r.f("ordersSubId"), r.f("userId"));
			if (o == null || !"1".equals(o.get("Status")))
				return no("订单不存在或已支付");
			String short_ = shortOfStock(s, Collections.singletonList(o));
			return short_ == null ? ok("库存充足") : no("商品库存不足：" + short_);
		});
		s.on("User23GetCarrier", r -> {
			Map<String, String> o = s.find("Orders", "Id", r.f("ordersSubId"));
			if (o == null || "0".equals(o.get("DistributionType")))
				return no("商家自送订单");
			// the order's courier, else the platform's first one
			Map<String, String> c = s.find("Carrier", "Id", o.get("CarrierId"));
			c = c != null || s.t("Carrier").isEmpty() ? c : s.t("Carrier").get(0);
			if (c == null || "1".equals(o.get("Status")) || "2".equals(o.get("Status")))
				return no("尚未分配配送员");
			return ok("", Collections.singletonList(pick(c, "Name", "Phone", "PhotoUrl")));
		});
		s.on("User23AddComment", r -> {
			Map<String, String> o = mine(s, "Orders", r.f("ordersSubId"), r.f("userId"));
			if (o == null || !("4".equals(o.get("Status")) || "0".equals(o.get("Status"))))
				return no("交易完成后才能评论");
			if (r.f("content").trim().isEmpty())
				return no("请输入评论内容！");
			Map<String, String> item = null;
			for (Map<String, String> i : s.where("OrderItem", "OrdersSubId", o.get("Id")))
				if (i.get("ProductId").equals(r.f("productId")) && "0".equals(i.get("IsComment"))
						&& (item == null || i.get("FormatName").equals(r.f("formatName"))))
					item = i;
			if (item == null)
				return no("该商品已评论");
			item.put("IsComment", "1");
			boolean all = true;
			for (Map<String, String> i : s.where("OrderItem", "OrdersSubId", o.get("Id")))
				all &= "1".equals(i.get("IsComment"));
			o.put("IsComment", all ? "1" : "0");
			s.insert("Comment", row("UserId", r.f("userId"), "StoreId", o.get("StoreId"), "ProductId", item.get("ProductId"),
					"OrdersSubId", o.get("Id"), "FormatName", item.get("FormatName"),
					"ProductScore", String.valueOf(Math.max(0, Math.min(100, r.i("productScore", 0)))),
					"StoreScore", String.valueOf(Math.max(0, Math.min(100, r.i("storeScore", 0)))),
					"Content", r.f("content").trim(), "CreatedDate", BackendServer.now(), "Source", r.f("source")));
			return ok("评论成功");
		});
	}

	/** Orders as S-order rows with their items. */
	static List<Map<String, Object>> orderRows(BackendServer s, List<Map<String, String>> orders) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> o : orders) {
			Map<String, Object> m = pick(o, ORDER);
			m.put("ProductsList", pick(s.where("OrderItem", "OrdersSubId", o.get("Id")), ITEM));
			out.add(m);
		}
		return out;
	}

	// ---- J18 comments, J19 favourites, J20 history, J21 appointments ----

	static void lists(final BackendServer s) {
		s.on("User15MyComment", r -> {
			List<Map<String, String>> l = new ArrayList<>(s.where("Comment", "UserId", r.f("userId")));
			Collections.reverse(l);
			Map<String, String> u = orEmpty(s.find("User", "Id", r.f("userId")));
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, String> c : page(l, r.i("pageIndex", 1), r.i("pageSize", 20))) {
				Map<String, String> p = orEmpty(s.find("Product", "Id", c.get("ProductId")));
				Map<String, String> st = orEmpty(s.find("Store", "Id", c.get("StoreId")));
				out.add(pick(row("Id", c.get("Id"), "Content", c.get("Content"), "CreatedDate", c.get("CreatedDate"),
						"Nickname", u.get("Nickname"), "ProductScore", c.get("ProductScore"), "Title", p.get("Title"),
						"ImageUrl", p.get("ImageUrl"), "Name", st.get("Name"), "Logo", st.get("Logo")), "Id", "Content",
						"CreatedDate", "Nickname", "ProductScore", "Title", "ImageUrl", "Name", "Logo"));
			}
			return ok("", out);
		});
		s.on("User16MyCommentDelete", r -> delete(s, "Comment", r.f("ids"), r.f("userId")));
		s.on("User17MyFavouriteProduct", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, String> f : s.where("FavouriteProduct", "UserId", r.f("userId"))) {
				Map<String, String> p = s.find("Product", "Id", f.get("ProductId"));
				if (p != null)
					out.add(0, pick(row("CreatedTime", f.get("CreatedTime"), "Id", f.get("Id"), "ImageUrl", p.get("ImageUrl"),
							"Price", p.get("Price"), "ProductId", p.get("Id"), "Title", p.get("Title"), "UserId", f.get("UserId")),
							"CreatedTime", "Id", "ImageUrl", "Price", "ProductId", "Title", "UserId"));
			}
			return ok("", out);
		});
		s.on("User17MyFavouriteProductDelete", r -> delete(s, "FavouriteProduct", r.f("ids"), r.f("userId")));
		s.on("User18MyFavouriteStore", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, String> f : s.where("FavouriteStore", "UserId", r.f("userId"))) {
				Map<String, String> st = s.find("Store", "Id", f.get("StoreId"));
				if (st == null)
					continue;
				BigDecimal sum = BigDecimal.ZERO;
				List<Map<String, String>> cs = s.where("Comment", "StoreId", st.get("Id"));
				for (Map<String, String> c : cs)
					sum = sum.add(dec(c.get("StoreScore")));
				String avg = cs.isEmpty() ? "0.0" : sum.divide(new BigDecimal(cs.size() * 20), 1, RoundingMode.HALF_UP).toPlainString();
				out.add(0, pick(row("Id", f.get("Id"), "Logo", st.get("Logo"), "Name", st.get("Name"), "UserId", f.get("UserId"),
						"StoreId", st.get("Id"), "Scope", st.get("Scope"), "avgScore", avg), "Id", "Logo", "Name", "UserId",
						"StoreId", "Scope", "avgScore"));
			}
			return ok("", out);
		});
		s.on("User19MyFavouriteStoreDelete", r -> delete(s, "FavouriteStore", r.f("ids"), r.f("userId")));
		s.on("User13GetProductVisited", r -> {
			if (s.find("User", "Id", r.f("userID")) == null)
				return no("请先登录");
			Map<String, Map<String, Object>> latest = new LinkedHashMap<>();
			List<Map<String, String>> visits = new ArrayList<>(s.where("Visit", "UserId", r.f("userID")));
			Collections.reverse(visits);
			for (Map<String, String> v : visits) {
				Map<String, String> p = s.find("Product", "Id", v.get("ProductId"));
				if (p != null && !latest.containsKey(p.get("Id")))
					latest.put(p.get("Id"), pick(row("Id", v.get("Id"), "Title", p.get("Title"), "ImageUrl", p.get("ImageUrl"),
							"Price", p.get("Price"), "ProductId", p.get("Id")), "Id", "Title", "ImageUrl", "Price", "ProductId"));
			}
			return ok("", new ArrayList<>(latest.values()));
		});
		s.on("User14DeleteProductVisited", r -> {
			// a history row stands for all visits of its product
			for (String id : ids(r.f("ids"))) {
				Map<String, String> v = mine(s, "Visit", id, r.f("userID"));
				if (v != null)
					for (Map<String, String> w : s.where("Visit", "UserId", r.f("userID")))
						if (w.get("ProductId").equals(v.get("ProductId")))
							s.t("Visit").remove(w);
			}
			return ok("删除成功");
		});
		s.on("User22ProductSubscribe", r -> {
			Map<String, String> p = s.find("Product", "Id", r.f("productId"));
			if (s.find("User", "Id", r.f("userId")) == null)
				return no("请先登录");
			if (p == null)
				return no("商品不存在");
			if (r.f("contact").trim().isEmpty() || !r.f("phone").matches("1\\d{10}"))
				return no("请填写联系人和正确的手机号码");
			String[] d = r.f("endTime").split("-");
			if (d.length != 3)
				return no("请选择时间！");
			for (Map<String, String> b : s.where("Subscribe", "UserId", r.f("userId")))
				if (b.get("ProductId").equals(p.get("Id")) && "0".equals(b.get("Status")))
					return no("您已预约过该商品，请等待商家确认");
			s.insert("Subscribe", row("UserId", r.f("userId"), "ProductId", p.get("Id"), "StoreId", p.get("StoreId"),
					"Contact", r.f("contact").trim(), "Phone", r.f("phone"), "EndTime",
					String.format("%s/%02d/%02d 00:00:00", d[0], num(d[1]), num(d[2])), "Status", "0",
					"AddTime", BackendServer.now(), "Device", r.f("device")));
			return ok("预约成功");
		});
		s.on("User23MySubscribe", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, String> b : s.where("Subscribe", "UserId", r.f("userID"))) {
				Map<String, String> p = orEmpty(s.find("Product", "Id", b.get("ProductId")));
				out.add(0, pick(row("Id", b.get("Id"), "EndTime", b.get("EndTime"), "Status", b.get("Status"), "ProductName",
						p.get("Title"), "ProductImageUrl", p.get("ImageUrl"), "Price", p.get("Price")), "Id", "EndTime", "Status",
						"ProductName", "ProductImageUrl", "Price"));
			}
			return ok("", out);
		});
		s.on("User23MySubscribeDelete", r -> subscribeDelete(s, r, true));
		s.on("User23MySubscribeDelete1", r -> subscribeDelete(s, r, false));
	}

	/** Deletes the user's confirmed (Status 1) or pending booking. */
	static String subscribeDelete(BackendServer s, BackendServer.Req r, boolean confirmed) {
		Map<String, String> b = mine(s, "Subscribe", r.f("orderId"), r.f("userID"));
		if (b == null || "1".equals(b.get("Status")) != confirmed)
			return no("预约不存在");
		s.t("Subscribe").remove(b);
		return ok("删除成功");
	}

	/** Removes the user's rows with these ids ("," list). */
	static String delete(BackendServer s, String table, String ids, String userId) {
		int n = 0;
		for (String id : ids(ids)) {
			Map<String, String> row = mine(s, table, id, userId);
			if (row != null && s.t(table).remove(row))
				n++;
		}
		return n == 0 ? no("删除失败") : ok("删除成功");
	}

	// ---- small helpers ----

	/** The row of the table with this Id (TradeNo for WxTrade) when it belongs to the user, else null. */
	static Map<String, String> mine(BackendServer s, String table, String id, String userId) {
		Map<String, String> row = s.find(table, "WxTrade".equals(table) ? "TradeNo" : "Id", id);
		return row != null && userId.equals(row.get("UserId")) ? row : null;
	}

	static List<String> ids(String list) {
		List<String> out = new ArrayList<>();
		for (String id : str(list).split(","))
			if (!id.trim().isEmpty())
				out.add(id.trim());
		return out;
	}

	static int maxId(BackendServer s, String table) {
		int max = 0;
		for (Map<String, String> r : s.t(table))
			max = Math.max(max, num(r.get("Id")));
		return max;
	}

	static Map<String, String> orEmpty(Map<String, String> row) {
		return row == null ? new HashMap<String, String>() : row;
	}

	static String str(String v) {
		return v == null ? "" : v;
	}

	static int num(String v) {
		try {
			return Integer.parseInt(str(v).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static BigDecimal dec(String v) {
		try {
			return new BigDecimal(str(v).trim());
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}

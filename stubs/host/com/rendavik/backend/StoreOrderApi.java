/*
 * Stand-in server endpoints of jobs J36–J41 (store orders, payment codes, coupons, one-yuan items,
 * reviews and appointments, paid promotion). Reads the shared tables Orders/OrderItem, Comment,
 * Subscribe (CartOrderApi), User/Record (wallet), Store, Product, Advert; own tables: Coupon, Trade
 * (a store's paid services), VipPrice, AdSlot (recommended-product advert slots), AdBook.
 */
package com.rendavik.backend;

import static com.rendavik.backend.BackendServer.env;
import static com.rendavik.backend.BackendServer.no;
import static com.rendavik.backend.BackendServer.ok;
import static com.rendavik.backend.BackendServer.page;
import static com.rendavik.backend.BackendServer.pick;
import static com.rendavik.backend.BackendServer.row;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class StoreOrderApi {

	static final String[] ITEM = { "OrdersSubId", "ProductId", "ProductName", "ProductImageUrl", "Price", "Quantity", "IsComment", "FormatName" };

	static void register(final BackendServer s) {
		// ---- J36 orders ----
		s.on("Store12StoreOrdersSubList", r -> {
			List<Map<String, String>> l = new ArrayList<>();
			String st = r.f("Status");
			for (Map<String, String> o : s.where("Orders", "StoreId", r.f("storeId")))
				if (!"1".equals(o.get("DeleteForB")) && ("-1".equals(st) || st.equals(o.get("Status")) || "4".equals(st) && "0".equals(o.get("Status"))))
					l.add(o);
			Collections.reverse(l);
			return ok("", orders(s, page(l, r.i("pageIndex", 1), r.i("pageSize", 16))));
		});
		s.on("Store12StoreOrdersSubInfo", r -> {
			Map<String, String> o = order(s, r.f("storeId"), r.f("ordersSubId"));
			return o == null ? no("订单不存在") : ok("", orders(s, Collections.singletonList(o)));
		});
		s.on("Store13ModifyOrderRealPay", r -> {
			Map<String, String> o = order(s, r.f("storeId"), r.f("ordersSubId").isEmpty() ? r.f("orderId") : r.f("ordersSubId"));
			double pay = num(r.f("realPay"));
			if (o == null)
				return no("订单不存在");
			if (!"1".equals(o.get("Status")))
				return no("只能修改待付款订单的价格");
			if (pay <= 0)
				return no("请输入正确的价格");
			o.put("RealAmount", money(pay));
			return ok("修改成功");
		});
		s.on("Store14ConfirmSend", r -> send(s, r.f("storeId"), r.f("ordersSubId"), r.f("storeRemark")));
		s.on("Store13OrderConfirm", r -> send(s, r.f("storeId"), r.f("orderId"), null));
		s.on("Store13OrderList", r -> { // legacy list: paid orders, Status "0" 待发货, "3" 已发货, "4" 已收货
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, String> o : s.where("Orders", "StoreId", r.f("storeId"))) {
				String st = "2".equals(o.get("Status")) ? "0" : "3".equals(o.get("Status")) ? "3" : "4".equals(o.get("Status")) || "0".equals(o.get("Status")) ? "4" : null;
				if (st == null || "1".equals(o.get("DeleteForB")))
					continue;
				Map<String, Object> m = pick(o, "Address", "Contact", "DeleteForB", "DeleteForC", "Id", "OrderNo", "Phone", "StoreAddress", "StoreId", "StoreName", "StorePhone", "UserId");
				m.put("Amount", o.get("RealAmount"));
				m.put("RealPay", o.get("RealAmount"));
				m.put("Status", st);
				m.put("Area", "");
				m.put("Device", "Android");
				m.put("StartTime", o.get("CreatedTime"));
				m.put("EndTime", o.get("PayTime"));
				List<Map<String, Object>> products = new ArrayList<>();
				for (Map<String, String> i : s.where("OrderItem", "OrdersSubId", o.get("Id"))) {
					Map<String, Object> p = pick(i, "Id", "Price", "ProductId", "ProductImageUrl", "ProductName", "Quantity");
					p.put("Order_Id", o.get("Id"));
					p.put("Cost", i.get("Price"));
					products.add(p);
				}
				m.put("Products", products);
				out.add(m);
			}
			return ok("", out);
		});

		// ---- J37 payment code ----
		s.on("Store13PayNumVerify", r -> {
			Map<String, String> o = null;
			for (Map<String, String> x : s.where("Orders", "StoreId", r.f("storeId")))
				if (!r.f("payNum").trim().isEmpty() && r.f("payNum").trim().equals(x.get("PayNum")))
					o = x;
			if (o == null)
				return no("付款码不存在");
			if (!"2".equals(o.get("Status")) && !"3".equals(o.get("Status")))
				return no("该付款码已使用或订单不可验证");
			o.put("Status", "4");
			o.put("CheckTime", BackendServer.now());
			Map<String, String> store = s.find("Store", "Id", o.get("StoreId"));
			Map<String, String> owner = store == null ? null : s.find("User", "Id", store.get("UserId"));
			if (owner != null)
				WalletApi.change(s, owner, num(o.get("RealAmount")), "6", "商家验证付款码", "OrderNum", o.get("SubOrderNo"));
			return env("yes", "验证成功", BackendServer.row("OrdersSubId", o.get("Id"), "Amount", o.get("RealAmount")));
		});
		s.on("Store18", r -> { // income records: orders of the user's store verified by payment code
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> st : s.where("Store", "UserId", r.f("UserId")))
				for (Map<String, String> o : s.where("Orders", "StoreId", st.get("Id")))
					if (o.get("CheckTime") != null)
						l.add(o);
			Collections.reverse(l);
			return ok("", orders(s, page(l, r.i("pageIndex", 1), r.i("pageSize", 16))));
		});

		// ---- J38 coupons ----
		s.on("Store12GetStoreCoupons", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, String> c : s.where("Coupon", "StoreId", r.f("storeId"))) {
				Map<String, Object> m = pick(c, "Id", "StoreId", "Title", "ImageUrl", "Amount", "LimitAmount", "StartTime", "EndTime", "AddTime");
				m.put("count", c.get("Count"));
				out.add(m);
			}
			Collections.reverse(out);
			return ok("", out);
		});
		s.on("Store12AddStoreCoupons", r -> {
			String start = cnDate(r.f("StartTime"), "00:00:00"), end = cnDate(r.f("EndTime"), "23:59:59");
			if (num(r.f("Amount")) <= 0)
				return no("请输入正确的金额");
			if (num(r.f("LimitAmount").isEmpty() ? "0" : r.f("LimitAmount")) < 0 || r.i("Count", 0) <= 0)
				return no("请输入正确的使用条件和数量");
			if (start == null || end == null || end.compareTo(start) < 0)
				return no("请选择正确的有效期");
			Map<String, String> store = s.find("Store", "Id", r.f("storeId"));
			if (store == null)
				return no("店铺不存在");
			s.insert("Coupon", row("StoreId", store.get("Id"), "Title", store.get("Name"), "ImageUrl", s.saveFile("upload/coupon", r.f("strbase64")),
					"Amount", money(num(r.f("Amount"))), "LimitAmount", money(num(r.f("LimitAmount").isEmpty() ? "0" : r.f("LimitAmount"))),
					"Count", String.valueOf(r.i("Count", 0)), "StartTime", start, "EndTime", end, "AddTime", BackendServer.now()));
			return ok("发布成功");
		});

		// ---- J39 one-yuan periods (LotteryApi's OneProduct / OneRecord): back office S-indiana + store page S-period ----
		s.on("Store15OneProductList", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, String> p : s.where("OneProduct", "StoreId", r.f("storeId")))
				if ("-1".equals(r.f("isOpen")) || r.f("isOpen").equals(p.get("IsOpen"))) {
					Map<String, String> w = s.find("OneRecord", "Id", p.get("RecordID"));
					Map<String, Object> m = pick(p, "Id", "ProductId", "StoreId", "ImageUrl", "Title", "Amount", "Period", "PersonalTimes", "RemainTimes", "IsOpen",
							"OpenTime", "UserId", "Nickname", "Phone", "LogoUrl", "WinningNum", "UserTimes", "ContentInfo", "RecordID");
					m.putAll(pick(w == null ? row() : w, "BuyNumbers", "HasShared", "PayNum"));
					m.put("ID", p.get("Id"));
					m.put("personaltimes", p.get("PersonalTimes"));
					m.put("NickName", p.get("Nickname"));
					m.put("CountTimes", p.get("UserTimes"));
					m.put("state", w == null ? "" : w.get("State"));
					m.put("username", w == null ? "" : w.get("UserName"));
					m.put("userphone", w == null ? "" : w.get("UserPhone"));
					m.put("useraddress", w == null ? "" : w.get("UserAddress"));
					m.put("remark", w == null ? "" : w.get("Remark"));
					out.add(m);
				}
			Collections.reverse(out);
			return ok("", page(out, r.i("pageIndex", 1), r.i("pageSize", 16)));
		});
		s.on("StoreSubmitOneProduct", r -> {
			Map<String, String> w = s.find("OneRecord", "Id", r.f("RecordID"));
			if (w == null || !r.f("StoreId").equals(w.get("StoreId")))
				return no("中奖记录不存在");
			if (!"2".equals(w.get("State")))
				return no("该奖品已发货");
			if (w.get("UserAddress").isEmpty())
				return no("等待中奖者完善收货信息");
			w.put("State", "3");
			w.put("Remark", r.f("Remark"));
			return ok("发货成功");
		});

		// ---- J40 reviews and appointments ----
		s.on("Store06GetStoreComment", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, String> c : s.where("Comment", "StoreId", r.f("storeId"))) {
				Map<String, Object> m = pick(c, "Id", "StoreScore", "Content", "CreatedDate");
				Map<String, String> u = s.find("User", "Id", c.get("UserId"));
				m.putAll(pick(u == null ? row() : u, "Nickname", "LogoUrl", "Phone"));
				out.add(m);
			}
			Collections.reverse(out);
			return ok("", page(out, r.i("pageIndex", 1), r.i("pageSize", 10)));
		});
		s.on("Store12GetStoreSubscribe", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, String> b : s.where("Subscribe", "StoreId", r.f("storeId"))) {
				Map<String, String> p = s.find("Product", "Id", b.get("ProductId")), st = s.find("Store", "Id", b.get("StoreId"));
				Map<String, Object> m = pick(b, "Id", "UserId", "ProductId", "StoreId", "Contact", "Phone", "EndTime", "Status", "Device", "Address", "Amount",
						"Area", "Cost", "DeleteForB", "DeleteForC", "Memo", "Order_Id", "OrderNo", "OrderProductId", "Quantity", "RealPay");
				m.put("StartTime", b.get("AddTime"));
				m.put("ProductName", p == null ? "" : p.get("Title"));
				m.put("ProductImageUrl", p == null ? "" : p.get("ImageUrl"));
				m.put("Price", p == null ? "" : p.get("Price"));
				m.put("StoreName", st == null ? "" : st.get("Name"));
				m.put("StoreAddress", st == null ? "" : st.get("Address"));
				m.put("StorePhone", st == null ? "" : st.get("Phone"));
				out.add(m);
			}
			Collections.reverse(out);
			return ok("", out);
		});
		s.on("Store12ConfirmSubscribe", r -> {
			Map<String, String> b = s.find("Subscribe", "Id", r.f("orderId"));
			if (b == null || !r.f("storeId").equals(b.get("StoreId")))
				return no("预约不存在");
			if (!"0".equals(b.get("Status")))
				return no("该预约已同意");
			b.put("Status", "1");
			return ok("已同意预约");
		});

		// ---- J41 paid promotion ----
		s.on("User17BuyStoreTop", r -> {
			Map<String, String> u = s.find("User", "Id", r.f("UserId")), st = s.find("Store", "Id", r.f("storeID"));
			double amount = num(r.f("Amount"));
			int days = r.i("days", 0);
			if (st == null || u == null || !u.get("Id").equals(st.get("UserId")))
				return no("店铺不存在");
			if (days != 30 && days != 90 || amount <= 0)
				return no("请输入正确的置顶费用");
			String err = pay(u, md5(r.f("verifyCode")), amount);
			if (err != null)
				return no(err);
			String until = plusDays(later(st.get("TopExpiry")), days);
			st.put("TopPosition", r.f("Position"));
			st.put("TopAmount", money(amount));
			st.put("TopExpiry", until);
			WalletApi.change(s, u, -amount, "11", "店铺置顶");
			trade(s, u, st, ("-1".equals(r.f("Position")) ? "街道置顶" : "全站置顶") + days + "天", amount, until);
			return ok("置顶成功");
		});
		s.on("User18GetNoBuyAdvert", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, String> a : s.t("AdSlot"))
				if (!(active(a) && r.f("userID").equals(a.get("BuyUserId")))) {
					Map<String, Object> m = pick(a, "Id", "No", "Title", "Position", "Day", "Price", "ImageUrl");
					m.put("BuyCount", active(a) ? "1" : "0");
					int booked = 0;
					for (Map<String, String> b : s.where("AdBook", "AdId", a.get("Id")))
						if (r.f("userID").equals(b.get("UserId")))
							booked++;
					m.put("BookCount", String.valueOf(booked));
					out.add(m);
				}
			return ok("", out);
		});
		s.on("User20BookAdvert", r -> {
			Map<String, String> a = s.find("AdSlot", "Id", r.f("aid"));
			if (a == null || s.find("User", "Id", r.f("UserId")) == null)
				return no("广告位不存在");
			if (!active(a))
				return no("该广告位可直接购买");
			for (Map<String, String> b : s.where("AdBook", "AdId", a.get("Id")))
				if (r.f("UserId").equals(b.get("UserId")))
					return no("您已预约该广告位");
			s.insert("AdBook", row("AdId", a.get("Id"), "UserId", r.f("UserId"), "AddTime", BackendServer.now()));
			return ok("预约成功");
		});
		s.on("User19BuyAdvert", r -> { // FragmentStoreRecommendProduct: a product of the user's store on a free advert slot
			Map<String, String> u = s.find("User", "Id", r.f("UserId")), a = s.find("AdSlot", "Id", r.f("advertId"));
			Map<String, String> p = s.find("Product", "Id", r.f("linkID"));
			Map<String, String> st = p == null ? null : s.find("Store", "Id", p.get("StoreId"));
			if (a == null)
				return no("广告位不存在");
			if (active(a))
				return no("该广告位已被购买");
			if (u == null || st == null || !u.get("Id").equals(st.get("UserId")))
				return no("请选择本店商品");
			double price = num(a.get("Price"));
			String err = pay(u, md5(r.f("verifyCode")), price);
			if (err != null)
				return no(err);
			String until = plusDays(BackendServer.now(), Integer.parseInt(a.get("Day")));
			a.put("BuyUserId", u.get("Id"));
			a.put("EndTime", until);
			s.insert("Advert", row("AdType", a.get("AdType"), "ZoneId", a.get("ZoneId"), "ImageUrl", p.get("ImageUrl"), "LinkType", "1",
					"LinkId", p.get("Id"), "Title", p.get("Title"), "SlotId", a.get("Id"), "EndTime", until));
			WalletApi.change(s, u, -price, "11", "购买广告位");
			trade(s, u, st, "推荐商品：" + a.get("Title"), price, until);
			return ok("购买成功");
		});
		s.on("User17GetVipPrice", r -> ok("", pick(s.where("VipPrice", "Type", r.f("type")), "Id", "Type", "Day", "Price", "BoothCount")));
		s.on("User17BuyVip", r -> {
			Map<String, String> u = s.find("User", "Id", r.f("userId")), v = s.find("VipPrice", "Id", r.f("vipPriceId"));
			if (u == null)
				return no("用户不存在");
			if (v == null)
				return no("套餐不存在");
			double price = num(v.get("Price"));
			String err = pay(u, r.f("payPassword"), price);
			if (err != null)
				return no(err);
			String until = plusDays(later(u.get("VipExpiry")), Integer.parseInt(v.get("Day")));
			u.put("IsVip", "True");
			u.put("VipExpiry", until);
			WalletApi.change(s, u, -price, "11", "购买VIP");
			trade(s, u, s.find("Store", "UserId", u.get("Id")), "1".equals(v.get("Type")) ? "VIP续费" : "VIP开通", price, until);
			return env("yes", "支付成功", row("Amount", u.get("Amount")));
		});
		s.on("Store18TradeList", r -> {
			List<Map<String, String>> l = new ArrayList<>(s.where("Trade", "UserId", r.f("userID")));
			Collections.reverse(l);
			return ok("", pick(l, "Id", "Name", "Amount", "PaidTime", "ExpiryDate"));
		});
	}

	// ---- helpers ----

	/** The store's order (sub-order) with this id, or null. */
	static Map<String, String> order(BackendServer s, String storeId, String id) {
		Map<String, String> o = s.find("Orders", "Id", id);
		return o != null && storeId.equals(o.get("StoreId")) ? o : null;
	}

	/** Orders as S-order rows with their ProductsList. */
	static List<Map<String, Object>> orders(BackendServer s, List<Map<String, String>> l) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> o : l) {
			Map<String, Object> m = new java.util.LinkedHashMap<String, Object>(o);
			m.put("ProductsList", pick(s.where("OrderItem", "OrdersSubId", o.get("Id")), ITEM));
			out.add(m);
		}
		return out;
	}

	/** Ships a paid order (2 → 3). */
	static String send(BackendServer s, String storeId, String id, String remark) {
		Map<String, String> o = order(s, storeId, id);
		if (o == null)
			return no("订单不存在");
		if (!"2".equals(o.get("Status")))
			return no("该订单不是待发货订单");
		o.put("Status", "3");
		if (remark != null)
			o.put("StoreRemark", remark);
		return ok("发货成功");
	}

	/** Checks the pay password (MD5 hex) and the balance before a purchase: null when it may be paid, else why not. */
	static String pay(Map<String, String> u, String password, double amount) {
		String stored = u.get("PayPassword") == null ? "" : u.get("PayPassword");
		if (stored.isEmpty())
			return "请先设置支付密码";
		if (!stored.equalsIgnoreCase(password))
			return "支付密码错误";
		if (num(u.get("Amount")) < amount)
			return "余额不足";
		return null;
	}

	static void trade(BackendServer s, Map<String, String> u, Map<String, String> st, String name, double amount, String until) {
		s.insert("Trade", row("UserId", u.get("Id"), "StoreId", st == null ? "" : st.get("Id"), "Name", name, "Amount", money(amount),
				"PaidTime", BackendServer.now(), "ExpiryDate", until));
	}

	/** True while an advert slot is bought and not expired. */
	static boolean active(Map<String, String> a) {
		return !a.get("BuyUserId").isEmpty() && a.get("EndTime").compareTo(BackendServer.now()) > 0;
	}

	/** The later of an expiry date and now. */
	static String later(String date) {
		String now = BackendServer.now();
		return date != null && date.compareTo(now) > 0 ? date : now;
	}

	static String plusDays(String date, int days) throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Calendar c = Calendar.getInstance();
		c.setTime(f.parse(date));
		c.add(Calendar.DAY_OF_MONTH, days);
		return f.format(c.getTime());
	}

	/** "2016年5月3日" → "2016/05/03 " + time; null when not such a date. */
	static String cnDate(String text, String time) {
		try {
			SimpleDateFormat in = new SimpleDateFormat("yyyy年M月d日");
			in.setLenient(false);
			return new SimpleDateFormat("yyyy/MM/dd").format(in.parse(text.trim())) + " " + time;
		} catch (Exception e) {
			return null;
		}
	}

	static double num(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	static String money(double v) {
		return String.format(java.util.Locale.ROOT, "%.2f", v);
	}

	static String md5(String text) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, d));
	}
}

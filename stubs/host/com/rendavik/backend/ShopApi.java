/*
 * Stand-in server endpoints of the buyer browsing jobs J08-J13 and J22: shop home (adverts,
 * categories, zones, product list, red-packet badge), category tree, product and store search
 * (filters, sorting, distance from the request's position), zones, product details (info, specs,
 * images, comments, details HTML, tips, visit/favourite) and the store page (VIP images, products,
 * news, info, like/dislike/favourite, coupon receiving). Tables: Advert, Category, Zone,
 * ZoneProduct, ZoneStore, Product, ProductImage, ProductFormat, SearchKeyWord, Store, StoreImage,
 * StoreActivity, StoreOption, Coupon, StaticContent; shared: Comment, Visit, FavouriteProduct,
 * FavouriteStore (CartOrderApi), RedPackage, UserCoupon (WalletApi). The store page's coupons,
 * comments, lottery items and visit red packet are StoreOrderApi's and WalletApi's endpoints.
 */
package com.rendavik.backend;

import static com.rendavik.backend.BackendServer.env;
import static com.rendavik.backend.BackendServer.no;
import static com.rendavik.backend.BackendServer.now;
import static com.rendavik.backend.BackendServer.ok;
import static com.rendavik.backend.BackendServer.page;
import static com.rendavik.backend.BackendServer.pick;
import static com.rendavik.backend.BackendServer.row;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

class ShopApi {

	/** S-card: a product card of the home list and the product search. */
	static final String[] CARD = { "Id", "ImageUrl", "Title", "SubTitle", "Price", "Name", "SaleCount", "ProductType" };
	static final String[] NEWS = { "Id", "StoreId", "UserId", "Title", "UseRange", "StartTime", "Endtime", "CreatedDate", "FirstContent",
			"FirstExplain", "SecondContent", "SecondExplain", "ThirdContent", "ThirdExplain", "FourthContent", "FourthExplain",
			"FifthContent", "FifthExplain" };

	static void register(final BackendServer s) {
		// ---- J08 home ----
		s.on("Shopping1GetAdvert", r -> {
			List<Map<String, String>> out = new ArrayList<>();
			for (Map<String, String> a : s.where("Advert", "AdType", r.f("AdType")))
				if ((!any(r.f("ZoneId")) || "0".equals(r.f("ZoneId")) || r.f("ZoneId").equals(a.get("ZoneId")))
						&& (a.get("EndTime") == null || a.get("EndTime").compareTo(now()) > 0))
					out.add(a);
			return ok("", pick(out, "ImageUrl", "LinkType", "LinkId"));
		});
		s.on("Shopping2GetRecommendCategory", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, String> c : s.where("Category", "Recommend", "1")) {
				Map<String, Object> m = pick(c, "Name", "Icon");
				m.put("CateId", c.get("Id"));
				out.add(m);
			}
			return ok("", out);
		});
		s.on("Shopping6GetIndexProductList", r -> {
			List<Map<String, String>> l = new ArrayList<>();
			boolean recommend = "Recommend".equalsIgnoreCase(r.f("ProType"));
			for (Map<String, String> p : s.t("Product"))
				if (!"1".equals(p.get("ProductType")) && (!recommend || top(p)))
					l.add(p);
			if (!recommend)
				Collections.sort(l, Comparator.comparing((Map<String, String> p) -> str(p.get("AddTime"))).reversed());
			return ok("", cards(s, page(l, r.i("pageindex", 1), r.i("pagesize", 20))));
		});
		s.on("Shopping6GetZoneList", r -> ok("", pick(s.where("Zone", "ParentID", r.f("ParentID").isEmpty() ? "0" : r.f("ParentID")),
				"Id", "ZoneType", "ImageUrl", "Title", "Description")));
		s.on("Shopping5GetRedPackageNum", r -> {
			int n = 0;
			for (Map<String, String> p : s.where("RedPackage", "UserId", ""))
				if ("1".equals(p.get("Status")))
					n++;
			return env("yes", "", row("Num", String.valueOf(n)));
		});

		// ---- J09 categories (one tree serves MetaType 3 and 4) ----
		s.on("Shopping3GetMoreCategory", r -> ok("", pick(s.where("Category", "Pid", r.f("pid").isEmpty() ? "0" : r.f("pid")), "Id", "Name")));

		// ---- J10 search ----
		s.on("Shopping9GetSearchKeyWords", r -> ok("", pick(s.t("SearchKeyWord"), "Id", "SearchType", "KeyWords")));
		s.on("Shopping10GetStoreList", r -> {
			final Map<Map<String, String>, Double> dist = new IdentityHashMap<>();
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> st : s.t("Store")) {
				double d = distance(st, r);
				if (!match(r.f("keyWords"), st, "Name", "Scope", "Description") || !near(st, d, r)
						|| any(r.f("category")) && !storeInCategory(s, st, r.f("category"))
						|| "1".equals(r.f("filterActive")) && s.where("StoreActivity", "StoreId", st.get("Id")).isEmpty()
						|| "1".equals(r.f("filterCoupons")) && s.where("Coupon", "StoreId", st.get("Id")).isEmpty()
						|| "1".equals(r.f("filterNewStore")) && str(st.get("AddTime")).compareTo(daysAgo(30)) < 0)
					continue;
				dist.put(st, d);
				l.add(st);
			}
			if ("2".equals(r.f("orderBy")))
				Collections.sort(l, Comparator.comparing((Map<String, String> st) -> dist.get(st) < 0 ? Double.MAX_VALUE : dist.get(st)));
			else if ("3".equals(r.f("orderBy")))
				Collections.sort(l, Comparator.comparing((Map<String, String> st) -> -score(s, st)));
			else
				Collections.sort(l, Comparator.comparing((Map<String, String> st) -> str(st.get("TopExpiry")).compareTo(now()) > 0 ? 0 : 1));
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, String> st : page(l, r.i("pageIndex", 1), r.i("pageSize", 20))) {
				Map<String, Object> m = pick(st, "Id", "Logo", "Name", "Address", "Phone", "StoreImageId");
				m.put("disc", dist.get(st) < 0 ? "" : String.valueOf(Math.round(dist.get(st))));
				out.add(m);
			}
			return ok("", out);
		});
		s.on("Shopping11GetProductList", r -> {
			final Map<Map<String, String>, Double> dist = new IdentityHashMap<>();
			String filter = r.f("filter");
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> p : s.t("Product")) {
				Map<String, String> st = s.find("Store", "Id", p.get("StoreId"));
				double d = st == null ? -1 : distance(st, r);
				if ("1".equals(p.get("ProductType")) || st == null || any(filter) && !filter.equals(p.get("ProductType"))
						|| !match(r.f("keyWords"), p, "Title", "SubTitle", "KeyWords") || !near(st, d, r)
						|| any(r.f("category")) && !inCategory(s, p, r.f("category")))
					continue;
				dist.put(p, d);
				l.add(p);
			}
			String by = r.f("orderBy");
			if ("1".equals(by))
				Collections.sort(l, Comparator.comparing((Map<String, String> p) -> dist.get(p) < 0 ? Double.MAX_VALUE : dist.get(p)));
			else if ("3".equals(by) || "4".equals(by))
				Collections.sort(l, Comparator.comparing((Map<String, String> p) -> ("3".equals(by) ? -1 : 1) * num(p.get("Price"))));
			else if ("5".equals(by))
				Collections.sort(l, Comparator.comparing((Map<String, String> p) -> str(p.get("AddTime"))).reversed());
			else
				Collections.sort(l, Comparator.comparing((Map<String, String> p) -> -num(p.get("SaleCount"))));
			return ok("", cards(s, page(l, r.i("pageIndex", 1), r.i("pageSize", 20))));
		});

		// ---- J11 zones ----
		s.on("Shopping7GetZoneProductList", r -> {
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> z : s.where("ZoneProduct", "ZoneId", r.f("ZoneID"))) {
				Map<String, String> p = s.find("Product", "Id", z.get("ProductId"));
				if (p != null)
					l.add(p);
			}
			return ok("", pick(page(l, r.i("PageIndex", 1), r.i("PageSize", 20)), "Id", "ImageUrl", "Title", "SubTitle", "Cost", "Price", "ProductType"));
		});
		s.on("Shopping8GetZoneStoreList", r -> {
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> z : s.where("ZoneStore", "ZoneId", r.f("ZoneID"))) {
				Map<String, String> st = s.find("Store", "Id", z.get("StoreId"));
				if (st != null)
					l.add(st);
			}
			return ok("", pick(page(l, r.i("PageIndex", 1), r.i("PageSize", 8)), "Id", "Logo", "Name"));
		});

		// ---- J12 product details ----
		s.on("Product06GetProductInfo", r -> {
			Map<String, String> p = s.find("Product", "Id", r.f("id"));
			if (p == null)
				return no("商品不存在");
			Map<String, String> st = s.find("Store", "Id", p.get("StoreId"));
			Map<String, Object> m = pick(p, "Id", "ImageUrl", "Title", "Cost", "Price", "VisitCount", "SubTitle", "SaleCount", "ProductType",
					"StockNum", "bespoke", "delivery", "KeyWords");
			m.put("StoreID", p.get("StoreId"));
			m.putAll(pick(st == null ? row() : st, "Name", "Logo", "DistributionType"));
			m.put("Top", top(p) ? "True" : "False");
			return ok("", Collections.singletonList(m));
		});
		s.on("Product06GetProductFormat", r -> ok("", pick(s.where("ProductFormat", "ProductId", r.f("id")), "KeyColum", "Values")));
		s.on("Product05GetProductImg", r -> {
			List<Map<String, String>> l = s.where("ProductImage", "ProductID", r.f("id"));
			Map<String, String> p = s.find("Product", "Id", r.f("id"));
			if (l.isEmpty() && p != null) // no gallery: the cover alone
				l = Collections.singletonList(row("Id", "", "ProductID", p.get("Id"), "ImgUrl", p.get("ImageUrl"), "IsDefault", "1"));
			return ok("", pick(l, "Id", "ProductID", "ImgUrl", "IsDefault"));
		});
		s.on("Product06GetProductComment", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, String> c : s.where("Comment", "ProductId", r.f("id"))) {
				Map<String, Object> m = pick(c, "Id", "Content", "CreatedDate");
				m.put("StoreScore", str(c.get("ProductScore")).isEmpty() ? str(c.get("StoreScore")) : c.get("ProductScore"));
				Map<String, String> u = s.find("User", "Id", c.get("UserId"));
				m.putAll(pick(u == null ? row() : u, "Nickname", "LogoUrl", "Phone"));
				out.add(m);
			}
			Collections.reverse(out);
			return ok("", page(out, r.i("pageIndex", 1), r.i("pageSize", 20)));
		});
		s.on("Product06GetProductDetails", r -> {
			Map<String, String> p = s.find("Product", "Id", r.f("id"));
			return p == null ? no("商品不存在") : ok("", Collections.singletonList(pick(p, "Details")));
		});
		s.on("Product06GetProductReminder", r -> {
			Map<String, String> c = s.find("StaticContent", "Key", "reminder");
			return c == null ? "" : c.get("Content");
		});
		s.on("Product04AddProductOption", r -> {
			Map<String, String> p = s.find("Product", "Id", r.f("productID"));
			if (p == null || s.find("User", "Id", r.f("userID")) == null)
				return no("商品或用户不存在");
			if ("0".equals(r.f("Option"))) { // a visit: history keeps the latest one per product
				s.t("Visit").removeAll(both(s, "Visit", "UserId", r.f("userID"), "ProductId", p.get("Id")));
				s.insert("Visit", row("UserId", r.f("userID"), "ProductId", p.get("Id"), "CreatedTime", now()));
				p.put("VisitCount", String.valueOf((long) num(p.get("VisitCount")) + 1));
				return ok("");
			}
			if (!"4".equals(r.f("Option")))
				return no("操作无效");
			if (!both(s, "FavouriteProduct", "UserId", r.f("userID"), "ProductId", p.get("Id")).isEmpty())
				return no("已收藏过");
			s.insert("FavouriteProduct", row("UserId", r.f("userID"), "ProductId", p.get("Id"), "CreatedTime", now()));
			return ok("收藏成功");
		});

		// ---- J22 store page ----
		s.on("Store16GetVipImage", r -> {
			List<Map<String, Object>> out = pick(s.where("StoreImage", "StoreId", r.f("storeID")), "Id", "ImageUrl");
			for (Map<String, Object> m : out)
				m.put("FilePath", m.get("ImageUrl"));
			return ok("", out);
		});
		s.on("Store1Products1", r -> {
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> p : s.where("Product", "StoreId", r.f("storeID")))
				if (!"1".equals(p.get("ProductType")))
					l.add(0, p);
			Map<String, String> st = s.find("Store", "Id", r.f("storeID"));
			List<Map<String, Object>> out = pick(page(l, r.i("pageIndex", 1), r.i("pageSize", 20)), "Id", "ImageUrl", "Title", "SubTitle", "Cost", "Price", "ProductType");
			for (Map<String, Object> m : out)
				m.put("Name", st == null ? "" : st.get("Name"));
			return ok("", out);
		});
		s.on("Store2NewActivity", r -> {
			List<Map<String, String>> l = s.where("StoreActivity", "StoreId", r.f("storeID"));
			return ok("", l.isEmpty() ? l : Collections.singletonList(pick(l.get(l.size() - 1), NEWS)));
		});
		s.on("Store3GetStoreInfo", r -> {
			Map<String, String> st = s.find("Store", "Id", r.f("storeID"));
			if (st == null)
				return no("店铺不存在");
			Map<String, Object> m = pick(st, "No", "Name", "Description", "Logo", "Scope", "Address", "Phone", "StoreImageId");
			Map<String, String> owner = s.find("User", "Id", st.get("UserId"));
			m.put("Nickname", owner == null ? "" : owner.get("Nickname"));
			return ok("", Collections.singletonList(m));
		});
		s.on("Store5StoreOption", r -> {
			String user = r.f("userID"), opt = r.f("Option");
			Map<String, String> st = s.find("Store", "Id", r.f("storeID"));
			if (st == null || s.find("User", "Id", user) == null)
				return no("店铺或用户不存在");
			if ("4".equals(opt)) {
				if (!both(s, "FavouriteStore", "UserId", user, "StoreId", st.get("Id")).isEmpty())
					return no("已收藏！");
				s.insert("FavouriteStore", row("UserId", user, "StoreId", st.get("Id"), "CreatedTime", now()));
				return ok("操作成功！");
			}
			if (!"1".equals(opt) && !"2".equals(opt))
				return no("操作无效");
			if (!both(s, "StoreOption", "UserId", user, "StoreId", st.get("Id")).isEmpty()) // one like or dislike per user
				return no("不能重复操作！");
			s.insert("StoreOption", row("UserId", user, "StoreId", st.get("Id"), "Option", opt, "CreatedTime", now()));
			return ok("操作成功！");
		});
		s.on("User22ReceiveStoreCoupons", r -> {
			Map<String, String> c = s.find("Coupon", "Id", r.f("couponId"));
			if (s.find("User", "Id", r.f("userId")) == null)
				return no("请先登录");
			if (c == null || !c.get("StoreId").equals(r.f("storeId")))
				return no("优惠券不存在");
			if (str(c.get("EndTime")).compareTo(now()) < 0)
				return no("优惠券已过期");
			if (!both(s, "UserCoupon", "UserId", r.f("userId"), "CouponId", c.get("Id")).isEmpty())
				return no("您已领取过该优惠券！");
			if (!str(c.get("Count")).isEmpty() && s.where("UserCoupon", "CouponId", c.get("Id")).size() >= num(c.get("Count")))
				return no("优惠券已领完！");
			Map<String, String> u = row("UserId", r.f("userId"), "CouponId", c.get("Id"));
			for (String k : new String[] { "StoreId", "Title", "ImageUrl", "Amount", "LimitAmount", "StartTime", "EndTime" })
				u.put(k, str(c.get(k)));
			u.putAll(row("HasUsed", "0", "OrderNum", "", "UseTime", "", "ReceiveTime", now()));
			s.insert("UserCoupon", u);
			return ok("领取成功！");
		});
	}

	/** Product rows as S-card, with the store's name. */
	static List<Map<String, Object>> cards(BackendServer s, List<Map<String, String>> products) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> p : products) {
			Map<String, Object> m = pick(p, CARD);
			Map<String, String> store = s.find("Store", "Id", p.get("StoreId"));
			m.put("Name", store == null ? "" : store.get("Name"));
			out.add(m);
		}
		return out;
	}

	/** Rows of a table whose two columns hold the two values. */
	static List<Map<String, String>> both(BackendServer s, String table, String c1, String v1, String c2, String v2) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> m : s.where(table, c1, v1))
			if (v2 != null && v2.equals(m.get(c2)))
				out.add(m);
		return out;
	}

	/** A filter value that filters: not empty and not "-1". */
	static boolean any(String v) {
		return !v.trim().isEmpty() && !"-1".equals(v.trim());
	}

	static boolean top(Map<String, String> p) {
		return "1".equals(p.get("Top")) || "True".equalsIgnoreCase(p.get("Top"));
	}

	/** Empty keywords match all; else any of the columns contains them. */
	static boolean match(String kw, Map<String, String> row, String... cols) {
		kw = kw.trim().toLowerCase();
		for (String c : cols)
			if (str(row.get(c)).toLowerCase().contains(kw))
				return true;
		return false;
	}

	/** Street and distance filters: streetId, meter (needs a known position). */
	static boolean near(Map<String, String> st, double d, BackendServer.Req r) {
		return (!any(r.f("streetId")) || r.f("streetId").equals(st.get("StreetId"))) && (!any(r.f("meter")) || d >= 0 && d <= num(r.f("meter")));
	}

	/** Metres from the request's latitude/longitude to the store, -1 when either is unknown. */
	static double distance(Map<String, String> st, BackendServer.Req r) {
		double lat = num(r.f("latitude")), lon = num(r.f("longitude")), slat = num(st.get("Lat")), slon = num(st.get("Lng"));
		if (lat == -1 || lon == -1 || slat == 0 && slon == 0)
			return -1;
		double dLat = Math.toRadians(slat - lat), dLon = Math.toRadians(slon - lon);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(slat)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** The product's category is cat or a child of cat. */
	static boolean inCategory(BackendServer s, Map<String, String> p, String cat) {
		Map<String, String> c = s.find("Category", "Id", p.get("CategoryId"));
		return cat.equals(p.get("CategoryId")) || c != null && cat.equals(c.get("Pid"));
	}

	/** A store is in a category when one of its products is. */
	static boolean storeInCategory(BackendServer s, Map<String, String> st, String cat) {
		for (Map<String, String> p : s.where("Product", "StoreId", st.get("Id")))
			if (inCategory(s, p, cat))
				return true;
		return false;
	}

	/** Average comment score of a store (0 without comments). */
	static double score(BackendServer s, Map<String, String> st) {
		List<Map<String, String>> l = s.where("Comment", "StoreId", st.get("Id"));
		double sum = 0;
		for (Map<String, String> c : l)
			sum += num(c.get("StoreScore"));
		return l.isEmpty() ? 0 : sum / l.size();
	}

	static String daysAgo(int days) {
		return new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() - days * 86400000L));
	}

	static String str(String v) {
		return v == null ? "" : v;
	}

	static double num(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}

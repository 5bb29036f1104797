/*
 * Stand-in server endpoints of the shop jobs J08-J13 and J22 (home, adverts, categories, zones,
 * product lists, search). Tables: Advert, Category, Zone, Product, Store, RedPackage.
 */
package com.rendavik.backend;

import static com.rendavik.backend.BackendServer.ok;
import static com.rendavik.backend.BackendServer.page;
import static com.rendavik.backend.BackendServer.pick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ShopApi {

	/** S-card: a product card of the home list and the product search. */
	static final String[] CARD = { "Id", "ImageUrl", "Title", "SubTitle", "Price", "Name", "SaleCount", "ProductType" };

	static void register(final BackendServer s) {
		s.on("Shopping1GetAdvert", r -> {
			List<Map<String, String>> out = new ArrayList<>();
			for (Map<String, String> a : s.where("Advert", "AdType", r.f("AdType")))
				if (r.f("ZoneId").isEmpty() || "0".equals(r.f("ZoneId")) || r.f("ZoneId").equals(a.get("ZoneId")))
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
				if (!"1".equals(p.get("ProductType")) && (!recommend || "1".equals(p.get("Top"))))
					l.add(p);
			if (!recommend)
				Collections.reverse(l);
			return ok("", cards(s, page(l, r.i("pageindex", 1), r.i("pagesize", 20))));
		});
		s.on("Shopping6GetZoneList", r -> ok("", pick(s.where("Zone", "ParentID", r.f("ParentID").isEmpty() ? "0" : r.f("ParentID")),
				"Id", "ZoneType", "ImageUrl", "Title", "Description")));
		s.on("Shopping5GetRedPackageNum", r -> {
			int n = s.where("RedPackage", "UserId", "").size();
			Map<String, String> head = new HashMap<>();
			head.put("Num", String.valueOf(n));
			return BackendServer.env("yes", "", head);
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
}

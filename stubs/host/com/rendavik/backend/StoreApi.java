/*
 * Stand-in server endpoints of jobs J31–J35 (store application, dashboard, own products, store
 * info, publishing, store news). Tables: StoreApply (applications: Status 1 审核中, 2 approved,
 * 3 refused with Remark), Store, Product and ProductImage (IsDefault 1 cover, 0 gallery), shared
 * with ShopApi; StoreActivity (one news row per store, read by buyers through Store2NewActivity);
 * OneProduct (lottery periods, LotteryApi) gets period 1 of a published one-yuan item.
 * Approval is not part of the app: tests call review().
 */
package com.rendavik.backend;

import static com.rendavik.backend.BackendServer.no;
import static com.rendavik.backend.BackendServer.ok;
import static com.rendavik.backend.BackendServer.page;
import static com.rendavik.backend.BackendServer.pick;
import static com.rendavik.backend.BackendServer.row;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreApi {

	static final String[] NEWS = { "CreatedDate", "Endtime", "FirstContent", "FirstExplain", "SecondContent",
			"SecondExplain", "ThirdContent", "ThirdExplain", "FourthContent", "FourthExplain", "FifthContent",
			"FifthExplain", "Id", "UseRange", "StartTime", "StoreId", "Title", "UserId" };
	static final String[] LINES = { "First", "Second", "Third", "Fourth", "Fifth" };

	static void register(final BackendServer s) {
		// ---- J31 application ----
		s.on("Store8ApplyResult", r -> {
			List<Map<String, String>> l = s.where("StoreApply", "UserId", r.f("userId"));
			if (l.isEmpty() && !r.f("userId").isEmpty() && s.find("Store", "UserId", r.f("userId")) != null)
				l = Collections.singletonList(row("Id", "", "Remark", "", "Status", "2")); // an owner from before the applications
			return ok("", l.isEmpty() ? l : pick(l.subList(l.size() - 1, l.size()), "Id", "Remark", "Status"));
		});
		s.on("Store7VerifyStoreNo", r -> {
			Map<String, String> st = s.find("Store", "No", r.f("storeNo").trim());
			if (st == null)
				return no("门面号不存在");
			if (!st.get("UserId").isEmpty())
				return no("该门面已有店主入驻");
			Map<String, String> head = new HashMap<>();
			head.put("Name", st.get("Name"));
			return BackendServer.env("yes", st.get("Id"), head);
		});
		s.on("Store8ApplyStore", r -> {
			String user = r.f("User_Id"), type = r.f("ApprovalType");
			Map<String, String> st = s.find("Store", "Id", r.f("Store_Id"));
			if (s.find("User", "Id", user) == null)
				return no("请先登录");
			if (st == null)
				return no("请先验证店铺门面号");
			if (!st.get("UserId").isEmpty())
				return no("该门面已有店主入驻");
			for (Map<String, String> a : s.where("StoreApply", "UserId", user))
				if (!"3".equals(a.get("Status")))
					return no("您已提交过开店申请");
			for (Map<String, String> a : s.where("StoreApply", "StoreId", st.get("Id")))
				if ("1".equals(a.get("Status")))
					return no("该门面的入驻申请正在审核中");
			String number = "1".equals(type) ? r.f("Identity") : "2".equals(type) ? r.f("RegisterNum") : "";
			if (number.isEmpty() || r.f("Realname").isEmpty() || r.f("Phone").isEmpty() || r.f("Address").isEmpty()
					|| r.f("strbase64").isEmpty())
				return no("请完善资料！");
			s.insert("StoreApply", row("UserId", user, "StoreId", st.get("Id"), "ApprovalType", type, "Realname",
					r.f("Realname"), "Identity", r.f("Identity"), "RegisterNum", r.f("RegisterNum"), "Phone", r.f("Phone"),
					"CompanyName", r.f("CompanyName"), "Address", r.f("Address"), "Certificate",
					s.saveFile("upload/apply", r.f("strbase64")), "Status", "1", "Remark", "", "AddTime", BackendServer.now()));
			return ok("申请已提交，请等待审核");
		});

		// ---- J32 dashboard, own products ----
		s.on("Store9MyStore", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			Map<String, String> u = s.find("User", "Id", r.f("UserId"));
			for (Map<String, String> st : s.where("Store", "UserId", r.f("UserId"))) {
				Map<String, Object> m = pick(st, "Id", "No", "Name", "Description", "Hawking", "DistributionType", "Logo",
						"Scope", "Visited", "Street", "Address", "Phone", "Nickname", "StoreImageId");
				Map<String, String> street = s.find("Street", "Id", st.get("StreetId"));
				m.put("Street", street == null || street.get("Name") == null ? "" : street.get("Name"));
				m.put("Nickname", u == null ? "" : u.get("Nickname"));
				out.add(m);
			}
			return ok("", out);
		});
		s.on("Product07GetStoreProduct1", r -> {
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> st : s.where("Store", "UserId", r.f("userID")))
				l.addAll(s.where("Product", "StoreId", st.get("Id")));
			Collections.reverse(l);
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, String> p : page(l, r.i("pageIndex", 1), r.i("pageSize", 0))) {
				Map<String, Object> m = pick(p, "Cost", "Id", "ImageUrl", "Price", "SubTitle", "Title", "ProductType");
				m.put("StoreID", p.get("StoreId"));
				out.add(m);
			}
			return ok("", out);
		});
		s.on("Product03ProductDelete", r -> {
			Map<String, String> p = own(s, r.f("userId"), r.f("productId"));
			if (p == null)
				return no("商品不存在或不属于您的店铺");
			for (Map<String, String> period : s.where("OneProduct", "ProductId", p.get("Id")))
				if ("0".equals(period.get("IsOpen")) && !String.valueOf(period.get("RemainTimes")).equals(period.get("PersonalTimes")))
					return no("该一元购已有人参与，不能删除");
			s.t("Product").remove(p);
			s.t("ProductImage").removeAll(s.where("ProductImage", "ProductID", p.get("Id")));
			for (Map<String, String> period : s.where("OneProduct", "ProductId", p.get("Id")))
				if ("0".equals(period.get("IsOpen")))
					s.t("OneProduct").remove(period);
			return ok("删除成功");
		});
		s.on("Product03ProductEdit", r -> {
			Map<String, String> p = own(s, r.f("UserId"), r.f("productId"));
			if (p == null)
				return no("商品不存在或不属于您的店铺");
			String err = prices(r.f("Cost"), r.f("Price"));
			if (err != null)
				return no(err);
			if (!r.f("StockNum").matches("\\d{1,7}"))
				return no("库存只能为整数");
			p.put("Cost", r.f("Cost"));
			p.put("Price", r.f("Price"));
			p.put("StockNum", r.f("StockNum"));
			p.put("Top", "1".equals(r.f("Top")) ? "1" : "0");
			return ok("修改成功");
		});

		// ---- J33 store information ----
		s.on("Store10ModifyStoreInfo", r -> {
			Map<String, String> st = s.find("Store", "Id", r.f("storeID"));
			if (st == null || st.get("UserId").isEmpty())
				return no("店铺不存在");
			if (r.f("Address").length() > 30 || r.f("Scope").length() > 30 || r.f("Description").length() > 500)
				return no("店铺信息过长");
			if (r.f("Phone").isEmpty())
				return no("请填写联系电话");
			st.put("Address", r.f("Address"));
			st.put("Phone", r.f("Phone"));
			st.put("Scope", r.f("Scope"));
			st.put("Description", r.f("Description"));
			st.put("DistributionType", "2".equals(r.f("DistributionType")) ? "2" : "1");
			if (!r.f("strbase64").isEmpty())
				st.put("Logo", s.saveFile("upload/store", r.f("strbase64")));
			return ok("保存成功");
		});

		// ---- J34 publish ----
		s.on("Product03AddProduct", r -> {
			List<Map<String, String>> stores = s.where("Store", "UserId", r.f("UserId"));
			if (stores.isEmpty())
				return no("您还没有店铺");
			String type = r.f("ProductType").isEmpty() ? "4" : r.f("ProductType"), title = r.f("Title").trim();
			if (!type.matches("[1-4]"))
				return no("商品类型错误");
			if (title.isEmpty() || title.length() > 18)
				return no("商品名称不能为空且不能大于18个字");
			if (type.equals("2") || type.equals("4")) {
				String err = prices(r.f("Cost"), r.f("Price"));
				if (err != null)
					return no(err);
				if (r.f("SubTitle").trim().isEmpty() || r.f("SubTitle").length() > 50)
					return no("促销卖点不能为空且不能大于50个字");
			}
			if (!r.f("StockNum").matches("\\d{1,7}") || (type.equals("1") && Integer.parseInt(r.f("StockNum")) < 1))
				return no(type.equals("1") ? "请输入一元购期数！" : "请输入商品库存");
			if (type.equals("1") && (!r.f("PersonalTimes").matches("\\d{1,7}") || Integer.parseInt(r.f("PersonalTimes")) < 1))
				return no("参与人次只能为正整数");
			String cover = "";
			List<String> gallery = new ArrayList<>();
			for (String part : r.f("ImageUrls").split(";")) {
				int comma = part.indexOf(',');
				if (comma < 0 || part.substring(comma + 1).trim().isEmpty())
					continue;
				if (part.startsWith("1"))
					cover = part.substring(comma + 1);
				else if (gallery.size() < 3)
					gallery.add(part.substring(comma + 1));
			}
			if (cover.isEmpty())
				return no("封面图片不能为空！");
			Map<String, String> p = s.insert("Product", row("StoreId", stores.get(0).get("Id"), "ProductType", type,
					"CategoryId", "", "Title", title, "SubTitle", r.f("SubTitle"), "ImageUrl", s.saveFile("upload/product", cover),
					"Cost", r.f("Cost"), "Price", r.f("Price"), "StockNum", r.f("StockNum"), "SaleCount", "0", "VisitCount", "0",
					"Top", "1".equals(r.f("Top")) ? "1" : "0", "KeyWords", r.f("KeyWords"), "Details", r.f("Details"),
					"PersonalTimes", r.f("PersonalTimes"), "delivery", r.f("delivery"), "bespoke", r.f("bespoke"),
					"AddTime", BackendServer.now()));
			s.insert("ProductImage", row("ProductID", p.get("Id"), "ImgUrl", p.get("ImageUrl"), "IsDefault", "1"));
			for (String g : gallery)
				s.insert("ProductImage", row("ProductID", p.get("Id"), "ImgUrl", s.saveFile("upload/product", g), "IsDefault", "0"));
			if (type.equals("1"))
				s.insert("OneProduct", row("ProductId", p.get("Id"), "StoreId", p.get("StoreId"), "Title", title, "ImageUrl",
						p.get("ImageUrl"), "Period", "1", "PersonalTimes", r.f("PersonalTimes"), "RemainTimes", r.f("PersonalTimes"),
						"Amount", r.f("PersonalTimes"), "KeyWords", r.f("KeyWords"), "ContentInfo", r.f("Details"), "IsOpen", "0",
						"AddTime", BackendServer.now(), "OpenTime", "", "WinningNum", "", "RecordID", "", "UserId", "", "Nickname", "",
						"Phone", "", "LogoUrl", "", "UserTimes", ""));
			return ok("发布成功");
		});

		// ---- J35 store news ----
		s.on("Store11GetStoreActivity", r -> ok("", pick(s.where("StoreActivity", "StoreId", r.f("storeID")), NEWS)));
		s.on("Store11AddStoreActivity", r -> {
			Map<String, String> st = s.find("Store", "Id", r.f("storeID"));
			if (st == null || !st.get("UserId").equals(r.f("userID")))
				return no("店铺不存在");
			String start = day(r.f("startTime")), end = day(r.f("endTime"));
			if (start == null || end == null)
				return no("请设置开始和结束日期！");
			if (end.compareTo(start) < 0)
				return no("结束日期不能早于开始日期！");
			for (String k : LINES)
				if (r.f(k + "Content").trim().length() > 40 || r.f(k + "Explain").trim().length() > 60)
					return no("主内容不多于40个字，副内容不多于60个字");
			Map<String, String> a = s.find("StoreActivity", "StoreId", st.get("Id"));
			if (a == null)
				a = s.insert("StoreActivity", row("StoreId", st.get("Id"), "CreatedDate", BackendServer.now()));
			for (String k : LINES) {
				a.put(k + "Content", r.f(k + "Content").trim());
				a.put(k + "Explain", r.f(k + "Explain").trim());
			}
			a.put("UserId", r.f("userID"));
			a.put("Title", r.f("title"));
			a.put("UseRange", r.f("range"));
			a.put("StartTime", start);
			a.put("Endtime", end);
			return ok("保存成功");
		});
	}

	/** The product when it belongs to a store of the user, else null. */
	static Map<String, String> own(BackendServer s, String userId, String productId) {
		Map<String, String> p = s.find("Product", "Id", productId);
		Map<String, String> st = p == null ? null : s.find("Store", "Id", p.get("StoreId"));
		return st != null && !userId.isEmpty() && userId.equals(st.get("UserId")) ? p : null;
	}

	/** The price rule of the publish and edit screens: both numbers, the new not above the old. */
	static String prices(String cost, String price) {
		if (cost.trim().isEmpty() || price.trim().isEmpty())
			return "价格不能为空";
		try {
			if (new BigDecimal(cost.trim()).compareTo(new BigDecimal(price.trim())) < 0)
				return "现价不能大于原价";
			if (new BigDecimal(price.trim()).signum() < 0)
				return "价格不能为负数";
		} catch (NumberFormatException e) {
			return "价格只能为数字";
		}
		return null;
	}

	/** "yyyy-M-d" as "yyyy/MM/dd 00:00:00", null when not a date. */
	static String day(String d) {
		SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d");
		in.setLenient(false);
		try {
			return new SimpleDateFormat("yyyy/MM/dd 00:00:00").format(in.parse(d.trim()));
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * The platform's review of a store application (not part of the app; used by tests): approval
	 * hands the store to the applicant and makes the user a seller; refusal keeps the reason.
	 */
	public static void review(BackendServer s, String userId, boolean approve, String remark) {
		List<Map<String, String>> l = s.where("StoreApply", "UserId", userId);
		Map<String, String> a = l.get(l.size() - 1);
		a.put("Status", approve ? "2" : "3");
		a.put("Remark", remark);
		if (approve) {
			Map<String, String> st = s.find("Store", "Id", a.get("StoreId")), u = s.find("User", "Id", userId);
			st.put("UserId", userId);
			st.put("Phone", a.get("Phone"));
			u.put("IsSeller", "1");
			u.put("StoreId", st.get("Id"));
		}
	}
}

/*
 * Stand-in server endpoints of the one-yuan lottery jobs J27–J30 (Shopping: lists, details,
 * participants, draw details, shares; UCenter: buying tickets, my records, prize address,
 * receipt, share). Tables (columns in seed.txt, section "lottery"): OneProduct (periods),
 * OneRecord (purchases with ticket numbers), OneShare (winners' posts); also User (balance,
 * pay password), Record (WalletApi.change: type 12 购买一元购 / 4 一元购退款), Product, Store.
 * WeChat pay of tickets is CartOrderApi's trade kind "12", registered here.
 */
package com.rendavik.backend;

import static com.rendavik.backend.BackendServer.env;
import static com.rendavik.backend.BackendServer.no;
import static com.rendavik.backend.BackendServer.ok;
import static com.rendavik.backend.BackendServer.page;
import static com.rendavik.backend.BackendServer.pick;
import static com.rendavik.backend.BackendServer.row;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;

class LotteryApi {

	/** S-period (WinProduct) keys, plus StoreName. */
	static final String[] PERIOD = { "Id", "ProductId", "ImageUrl", "Title", "Amount", "OpenTime", "Nickname",
			"PersonalTimes", "RemainTimes", "Period", "Phone", "IsOpen", "UserId", "WinningNum", "UserTimes", "StoreId",
			"LogoUrl" };
	/** Purchase record keys (domain/Caculate, S-joinrec). */
	static final String[] RECORD = { "Id", "StoreId", "UserId", "UserAddress", "PayNum", "OneProductId",
			"PersonalTimes1", "PersonalTimes2", "AmountPay", "AmountBack", "BuyNumbers", "HasShared", "State", "AddTime",
			"PayTime", "Remark", "PayMillisecond", "PayTimeParameter", "NickName", "Phone", "LogoUrl" };
	/** How many of the last purchases the winning number is computed from. */
	static final int DRAW_RECORDS = 50;
	static final long FIRST = 10000001L;
	private static final Random RANDOM = new Random();

	static void register(final BackendServer s) {
		// ---- browsing (J27) ----
		s.on("Shopping12NewPublish", r -> {
			List<Map<String, String>> l = new ArrayList<>();
			String product = r.f("productId");
			for (Map<String, String> p : s.where("OneProduct", "IsOpen", "1"))
				if (product.isEmpty() || "0".equals(product) || product.equals(p.get("ProductId")))
					l.add(p);
			Collections.sort(l, Comparator.comparing((Map<String, String> p) -> p.get("OpenTime")).reversed());
			return ok("", periods(s, page(l, r.i("pageIndex", 1), r.i("pageSize", 20))));
		});
		s.on("Shopping13HotOneProduct", r -> {
			List<Map<String, String>> l = new ArrayList<>(s.where("OneProduct", "IsOpen", "0"));
			Collections.sort(l, Comparator.comparing((Map<String, String> p) -> num(p.get("RemainTimes")) - num(p.get("PersonalTimes"))));
			return ok("", periods(s, page(l, r.i("pageIndex", 1), r.i("pageSize", 20))));
		});
		s.on("Shopping14SearchOneProduct", r -> {
			List<Map<String, String>> l = new ArrayList<>();
			String key = r.f("keyWord").trim();
			for (Map<String, String> p : s.where("OneProduct", "IsOpen", "0"))
				if (p.get("Title").contains(key) || p.getOrDefault("KeyWords", "").contains(key))
					l.add(p);
			return ok("", periods(s, page(l, r.i("pageIndex", 1), r.i("pageSize", 20))));
		});

		// ---- one period (J28) ----
		s.on("Shopping15OneProductDetail", r -> {
			Map<String, String> p = s.find("OneProduct", "Id", r.f("Id"));
			return p == null ? no("该期不存在") : ok("", list(detail(s, p)));
		});
		s.on("Shopping15NextOneProductDetail", r -> {
			Map<String, String> p = s.find("OneProduct", "Id", r.f("Id"));
			if (p == null)
				return no("该期不存在");
			for (Map<String, String> n : s.where("OneProduct", "ProductId", p.get("ProductId")))
				if (num(n.get("Period")) == num(p.get("Period")) + 1)
					return ok("", list(detail(s, n)));
			return no("暂无下一期");
		});
		s.on("Shopping15OneProductJoinNum", r -> {
			int n = 0;
			for (Map<String, String> rec : mine(s, r.f("oneProductId"), r.f("userId")))
				n += num(rec.get("PersonalTimes2"));
			Map<String, String> head = new HashMap<>();
			head.put("JoinNum", String.valueOf(n));
			return env("yes", "", head);
		});
		s.on("Shopping16OneProductContentInfo", r -> {
			Map<String, String> p = s.find("OneProduct", "Id", r.f("Id"));
			return p == null ? "" : p.getOrDefault("ContentInfo", "");
		});
		s.on("Shopping17OneProductRules", r -> {
			Map<String, String> p = s.find("OneProduct", "Id", r.f("Id"));
			if (p == null)
				return "";
			return "<p>1. 每人次1元，本期总需" + p.get("PersonalTimes") + "人次，每人次获得一个号码（从10000001起）。</p>"
					+ "<p>2. 全部人次售完后，取本期最后" + DRAW_RECORDS + "条购买记录的支付时间（时分秒毫秒）数值之和A；</p>"
					+ "<p>3. 幸运号码 = A 除以 " + p.get("PersonalTimes") + " 的余数 + 10000001，持有该号码者获得商品。</p>";
		});
		s.on("Shopping18OneProductShare", r -> {
			List<Map<String, String>> l = new ArrayList<>(s.where("OneShare", "ProductId", r.f("productId")));
			Collections.reverse(l);
			return ok("", pick(l, "Description", "AddTime", "UserImage", "UserNickName", "Images"));
		});
		s.on("Shopping19OneProductRecords", r -> {
			List<Map<String, String>> l = records(s, r.f("OneProductId"));
			Collections.reverse(l);
			return ok("", pick(page(l, r.i("pageIndex", 1), r.i("pageSize", 8)), "NickName", "LogoUrl", "PayTime",
					"PersonalTimes2", "Phone"));
		});
		s.on("Shopping20OneProductCalculate", r -> {
			Map<String, String> p = s.find("OneProduct", "Id", r.f("Id"));
			if (p == null || !"1".equals(p.get("IsOpen")))
				return no("尚未揭晓");
			List<Map<String, String>> l = drawRecords(s, p.get("Id"));
			Collections.reverse(l);
			return ok("", pick(l, RECORD));
		});
		s.on("UserWinningRecord", r -> ok("", pick(mine(s, r.f("ID"), r.f("userId")), RECORD)));

		// ---- buying (J29) ----
		s.on("One07BuyOneProduct", r -> {
			Map<String, String> u = s.find("User", "Id", r.f("userId"));
			if (u == null)
				return no("请先登录");
			Map<String, String> p = s.find("OneProduct", "Id", r.f("oneProductId"));
			int times = r.i("times", 0);
			String err = check(p, times);
			if (err != null)
				return no(err);
			err = WalletApi.checkPayPassword(u, r.f("payPassword"));
			if (err != null)
				return no(err);
			if (!(WalletApi.money(u.get("Amount")) >= times))
				return no("余额不足");
			WalletApi.change(s, u, -times, "12", "购买一元购");
			Map<String, String> rec = hand(s, u, p, times);
			return ok("购买成功", list(row("BuyNumbers", rec.get("BuyNumbers"), "Balance", u.get("Amount"))));
		});

		// WeChat pay of tickets (payType 12, through CartOrderApi's User24WxPrepay / wxNotify)
		CartOrderApi.TRADE_KINDS.put("12", new CartOrderApi.TradeKind() {
			public String prepare(BackendServer s, BackendServer.Req r, Map<String, String> trade) {
				String err = check(s.find("OneProduct", "Id", r.f("oneProductId")), r.i("times", 0));
				trade.putAll(row("OneProductId", r.f("oneProductId"), "Times", r.f("times"), "Amount", r.i("times", 0) + ".00"));
				return err;
			}

			public void paid(BackendServer s, Map<String, String> trade) {
				Map<String, String> u = s.find("User", "Id", trade.get("UserId"));
				Map<String, String> p = s.find("OneProduct", "Id", trade.get("OneProductId"));
				int times = num(trade.get("Times"));
				if (check(p, times) != null) {
					WalletApi.change(s, u, times, "4", "一元购退款", "TradeNum", trade.get("TradeNo"));
					trade.putAll(row("Status", "2", "Exception", "剩余人次不足，款项已退回余额"));
					return;
				}
				WalletApi.change(s, u, 0, "12", "购买一元购", "TradeNum", trade.get("TradeNo")).put("Amount", times + ".00");
				trade.put("BuyNumbers", hand(s, u, p, times).get("BuyNumbers"));
			}
		});

		// ---- my records and the prize (J30) ----
		s.on("UserOneProduct", r -> {
			String uid = r.f("UserId"), type = r.f("type");
			Map<String, List<Map<String, String>>> byPeriod = new LinkedHashMap<>();
			List<Map<String, String>> all = new ArrayList<>(s.where("OneRecord", "UserId", uid));
			Collections.reverse(all);
			for (Map<String, String> rec : all)
				byPeriod.computeIfAbsent(rec.get("OneProductId"), k -> new ArrayList<>()).add(rec);
			List<Map<String, Object>> out = new ArrayList<>();
			for (List<Map<String, String>> recs : byPeriod.values()) {
				Map<String, String> p = s.find("OneProduct", "Id", recs.get(0).get("OneProductId"));
				if (p == null)
					continue;
				boolean open = "1".equals(p.get("IsOpen")), won = open && uid.equals(p.get("UserId"));
				if ("2".equals(type) && open || "3".equals(type) && !open || "4".equals(type) && !won)
					continue;
				Map<String, Object> m = detail(s, p);
				int count = 0;
				List<String> numbers = new ArrayList<>();
				for (Map<String, String> rec : recs) {
					count += num(rec.get("PersonalTimes2"));
					numbers.add(rec.get("BuyNumbers"));
				}
				if (!won)
					indiana(m, recs.get(0));
				m.put("CountTimes", String.valueOf(count));
				m.put("BuyNumbers", String.join(",", numbers));
				out.add(m);
			}
			return ok("", page(out, r.i("pagenum", 1), r.i("pagesize", 16)));
		});
		s.on("One06UpdateAddress", r -> {
			Map<String, String> rec = prize(s, r.f("oneProductId"), r.f("userId"));
			if (rec == null)
				return no("您未中奖");
			if (!"2".equals(rec.get("State")))
				return no("奖品已发货，不能修改地址");
			if (r.f("name").trim().isEmpty() || r.f("phone").trim().isEmpty() || r.f("address").trim().isEmpty())
				return no("请选择收货地址！");
			rec.put("UserName", r.f("name").trim());
			rec.put("UserPhone", r.f("phone").trim());
			rec.put("UserAddress", r.f("address").trim());
			return ok("收货地址已保存");
		});
		s.on("UserConfirmOrder", r -> {
			Map<String, String> rec = s.find("OneRecord", "Id", r.f("RecordId"));
			if (rec == null || !rec.get("UserId").equals(r.f("UserId")))
				return no("记录不存在");
			if (!"3".equals(rec.get("State")))
				return no("奖品尚未发货");
			rec.put("State", "4");
			return ok("确认收货成功");
		});
		s.on("UserShowOneRecord", r -> {
			Map<String, String> rec = s.find("OneRecord", "Id", r.f("RecordId"));
			if (rec == null || !rec.get("UserId").equals(r.f("UserId")))
				return no("记录不存在");
			if (!"4".equals(rec.get("State")))
				return no("确认收货后才能晒单");
			if ("1".equals(rec.get("HasShared")))
				return no("您已晒过单了");
			String text = r.f("Description").trim();
			String[] imgs = r.f("Images").isEmpty() ? new String[0] : r.f("Images").split(",");
			if (text.length() < 30)
				return no("获奖感言不能少于30字！");
			if (imgs.length < 3 || imgs.length > 6)
				return no("图片最少3张，最多6张！");
			List<String> paths = new ArrayList<>();
			for (String img : imgs)
				paths.add(s.saveFile("upload/share", img));
			Map<String, String> u = s.find("User", "Id", rec.get("UserId"));
			Map<String, String> p = s.find("OneProduct", "Id", rec.get("OneProductId"));
			s.insert("OneShare", row("UserId", u.get("Id"), "RecordId", rec.get("Id"), "OneProductId", p.get("Id"),
					"ProductId", p.get("ProductId"), "Description", text, "Images", String.join(",", paths), "AddTime",
					BackendServer.now(), "UserImage", u.get("LogoUrl"), "UserNickName", u.get("Nickname")));
			rec.put("HasShared", "1");
			return ok("晒单成功");
		});
	}

	/** Why times tickets of period p can't be sold, or null. */
	static String check(Map<String, String> p, int times) {
		if (p == null || !"0".equals(p.get("IsOpen")))
			return "本期已结束";
		if (times < 1)
			return "请输入购买人次";
		if (times > num(p.get("RemainTimes")))
			return "剩余人次不足";
		return null;
	}

	/**
	 * Hands out times free ticket numbers of period p to user u (already paid: check() first),
	 * stores the purchase record, and draws the winner when the period sells out.
	 * Also for CartOrderApi's WeChat pay of lottery tickets (payType 12).
	 */
	static Map<String, String> hand(BackendServer s, Map<String, String> u, Map<String, String> p, int times) {
		TreeSet<Long> used = new TreeSet<>();
		for (Map<String, String> rec : s.where("OneRecord", "OneProductId", p.get("Id")))
			for (String n : rec.get("BuyNumbers").split(","))
				if (!n.isEmpty())
					used.add(Long.parseLong(n));
		List<Long> free = new ArrayList<>();
		for (long n = FIRST; n < FIRST + num(p.get("PersonalTimes")); n++)
			if (!used.contains(n))
				free.add(n);
		Collections.shuffle(free, RANDOM);
		List<Long> mine = new ArrayList<>(free.subList(0, times));
		Collections.sort(mine);
		List<String> numbers = new ArrayList<>();
		for (Long n : mine)
			numbers.add(n.toString());
		Date now = new Date();
		Map<String, String> rec = s.insert("OneRecord", row("StoreId", p.get("StoreId"), "UserId", u.get("Id"),
				"OneProductId", p.get("Id"), "PersonalTimes2", String.valueOf(times), "AmountPay", times + ".00",
				"BuyNumbers", String.join(",", numbers), "State", "1", "HasShared", "0",
				"AddTime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(now),
				"PayTime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(now),
				"PayMillisecond", new SimpleDateFormat("SSS").format(now),
				"PayTimeParameter", new SimpleDateFormat("HHmmssSSS").format(now),
				"NickName", u.get("Nickname"), "Phone", u.get("Phone"), "LogoUrl", u.get("LogoUrl"),
				"UserName", "", "UserPhone", "", "UserAddress", "", "Remark", "", "PayNum", ""));
		p.put("RemainTimes", String.valueOf(num(p.get("RemainTimes")) - times));
		if (num(p.get("RemainTimes")) == 0)
			draw(s, p);
		return rec;
	}

	/** The winning number from the last purchases, the winner announced, the next period opened. */
	static void draw(BackendServer s, Map<String, String> p) {
		long a = 0;
		for (Map<String, String> rec : drawRecords(s, p.get("Id")))
			a += Long.parseLong(rec.get("PayTimeParameter"));
		String win = String.valueOf(FIRST + a % num(p.get("PersonalTimes")));
		for (Map<String, String> rec : records(s, p.get("Id")))
			if (("," + rec.get("BuyNumbers") + ",").contains("," + win + ",")) {
				Map<String, String> u = s.find("User", "Id", rec.get("UserId"));
				int count = 0;
				for (Map<String, String> m : mine(s, p.get("Id"), u.get("Id")))
					count += num(m.get("PersonalTimes2"));
				rec.put("State", "2");
				p.putAll(row("IsOpen", "1", "OpenTime", BackendServer.now(), "WinningNum", win, "RecordID",
						rec.get("Id"), "UserId", u.get("Id"), "Nickname", u.get("Nickname"), "Phone", u.get("Phone"),
						"LogoUrl", u.get("LogoUrl"), "UserTimes", String.valueOf(count)));
			}
		Map<String, String> product = s.find("Product", "Id", p.get("ProductId"));
		int periods = product == null ? Integer.MAX_VALUE : num(product.get("StockNum"));
		if (num(p.get("Period")) < periods) {
			Map<String, String> next = new LinkedHashMap<>(p);
			next.putAll(row("Id", "", "Period", String.valueOf(num(p.get("Period")) + 1), "RemainTimes",
					p.get("PersonalTimes"), "IsOpen", "0", "OpenTime", "", "WinningNum", "", "RecordID", "", "UserId", "",
					"Nickname", "", "Phone", "", "LogoUrl", "", "UserTimes", "", "AddTime", BackendServer.now()));
			s.insert("OneProduct", next);
		}
	}

	/** The period's purchase records, oldest first (by pay time to the millisecond). */
	static List<Map<String, String>> records(BackendServer s, String periodId) {
		List<Map<String, String>> l = new ArrayList<>(s.where("OneRecord", "OneProductId", periodId));
		Collections.sort(l, Comparator.comparing((Map<String, String> m) -> m.get("PayTime") + "." + m.get("PayMillisecond"))
				.thenComparing(m -> num(m.get("Id"))));
		return l;
	}

	/** The last (up to) DRAW_RECORDS purchases of the period, oldest first. */
	static List<Map<String, String>> drawRecords(BackendServer s, String periodId) {
		List<Map<String, String>> l = records(s, periodId);
		return new ArrayList<>(l.subList(Math.max(0, l.size() - DRAW_RECORDS), l.size()));
	}

	/** A user's purchases in a period, oldest first. */
	static List<Map<String, String>> mine(BackendServer s, String periodId, String userId) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> rec : records(s, periodId))
			if (rec.get("UserId").equals(userId))
				l.add(rec);
		return l;
	}

	/** The winner's prize record of a period when userId won it, else null. */
	static Map<String, String> prize(BackendServer s, String periodId, String userId) {
		Map<String, String> p = s.find("OneProduct", "Id", periodId);
		if (p == null || !"1".equals(p.get("IsOpen")) || !userId.equals(p.get("UserId")))
			return null;
		return s.find("OneRecord", "Id", p.get("RecordID"));
	}

	/** A period as S-period + StoreName + S-indiana keys (prize fields from the winner's record). */
	static Map<String, Object> detail(BackendServer s, Map<String, String> p) {
		Map<String, Object> m = pick(p, PERIOD);
		Map<String, String> store = s.find("Store", "Id", p.get("StoreId"));
		m.put("StoreName", store == null ? "" : store.get("Name"));
		m.put("Name", m.get("StoreName"));
		m.put("ID", p.get("Id"));
		m.put("personaltimes", p.get("PersonalTimes"));
		m.put("NickName", p.get("Nickname"));
		m.put("ContentInfo", p.getOrDefault("ContentInfo", ""));
		m.put("CountTimes", m.get("UserTimes"));
		Map<String, String> rec = s.find("OneRecord", "Id", p.get("RecordID"));
		indiana(m, rec == null ? new HashMap<String, String>() : rec);
		return m;
	}

	/** The S-indiana keys of one purchase record. */
	static void indiana(Map<String, Object> m, Map<String, String> rec) {
		m.put("RecordID", rec.getOrDefault("Id", ""));
		m.put("state", rec.getOrDefault("State", ""));
		m.put("paynum", rec.getOrDefault("PayNum", ""));
		m.put("username", rec.getOrDefault("UserName", ""));
		m.put("userphone", rec.getOrDefault("UserPhone", ""));
		m.put("useraddress", rec.getOrDefault("UserAddress", ""));
		m.put("HasShared", rec.getOrDefault("HasShared", ""));
		m.put("remark", rec.getOrDefault("Remark", ""));
		m.put("BuyNumbers", rec.getOrDefault("BuyNumbers", ""));
	}

	static List<Map<String, Object>> periods(BackendServer s, List<Map<String, String>> l) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> p : l)
			out.add(detail(s, p));
		return out;
	}

	static int num(String v) {
		try {
			return Integer.parseInt(v.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	@SafeVarargs
	static <T> List<T> list(T... rows) {
		List<T> l = new ArrayList<>();
		Collections.addAll(l, rows);
		return l;
	}
}

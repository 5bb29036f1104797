/*
 * Stand-in server endpoints of jobs J23–J26: messages and store pushes, wallet records and withdraw,
 * red packets, the user's coupons. Tables (columns in seed.txt): Record, Notice, Message, Push,
 * RedPackage, UserCoupon; balance = User.Amount, unread count = User.MsgNum.
 * Other areas change a balance with change(...) and refresh the unread count with msgNum(...).
 */
package com.rendavik.backend;

import static com.rendavik.backend.BackendServer.no;
import static com.rendavik.backend.BackendServer.ok;
import static com.rendavik.backend.BackendServer.page;
import static com.rendavik.backend.BackendServer.pick;
import static com.rendavik.backend.BackendServer.row;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

class WalletApi {

	static final String[] RECORD = { "Id", "UserId", "Amount", "Balance", "RecordType", "ExtColumn1", "ExtColumn2",
			"Remarks", "AddTime", "OrderNum", "TradeNum", "Status", "BankName", "BankNum" };
	static final String[] COUPON = { "Id", "UserId", "CouponId", "HasUsed", "OrderNum", "UseTime", "ReceiveTime",
			"StoreId", "Title", "ImageUrl", "Amount", "LimitAmount", "StartTime", "EndTime", "AddTime" };

	static void register(final BackendServer s) {
		for (Map<String, String> u : s.t("User"))
			msgNum(s, u.get("Id"));

		// messages
		s.on("User28PushList", r -> ok("", pick(newest(s.t("Push")), "Title", "CreateTime", "StoreId")));
		s.on("User27PersonalMessageList", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, String> n : newest(s.where("Notice", "Type", "1")))
				out.add(message(n, null));
			return ok("", out);
		});
		s.on("User26PersonalMessageList", r -> {
			if (s.find("User", "Id", r.f("userId")) == null)
				return no("用户不存在");
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, String> m : newest(s.where("Message", "UserId", r.f("userId")))) {
				Map<String, String> n = s.find("Notice", "Id", m.get("TxtId"));
				if (n != null)
					out.add(message(n, m));
			}
			return ok("", out);
		});
		s.on("User27MessageDetail", r -> {
			for (Map<String, String> m : s.where("Message", "UserId", r.f("userId")))
				if (r.f("txtId").equals(m.get("TxtId")))
					m.put("IsRead", "1");
			msgNum(s, r.f("userId"));
			return ok("");
		});
		s.on("User26MessageDelete", r -> {
			Map<String, String> m = s.find("Message", "Id", r.f("msgId"));
			if (m == null || !r.f("userId").equals(m.get("UserId")))
				return no("消息不存在");
			s.t("Message").remove(m);
			msgNum(s, r.f("userId"));
			return ok("删除成功");
		});

		// wallet
		s.on("User24UserFinancialRecord", r -> ok("",
				pick(page(newest(s.where("Record", "UserId", r.f("userId"))), r.i("pageIndex", 1), r.i("pageSize", 30)), RECORD)));
		s.on("User24UserWithdraw", r -> {
			Map<String, String> u = s.find("User", "Id", r.f("userId"));
			if (u == null)
				return no("用户不存在");
			String err = checkPayPassword(u, r.f("payPassword"));
			if (err != null)
				return no(err);
			double amount = money(r.f("amount"));
			if (!cents(r.f("amount")) || !(amount > 0))
				return no("金额不正确");
			if (amount > money(u.get("Amount")) + 1e-9)
				return no("余额不足");
			if (r.f("bankName").trim().isEmpty() || r.f("bankNum").trim().isEmpty())
				return no("请输入开户银行和银行卡号");
			change(s, u, -amount, "14", "提现", "BankName", r.f("bankName").trim(), "BankNum", r.f("bankNum").trim(), "Status", "0");
			return ok("提现申请已提交", Collections.singletonList(row("Balance", u.get("Amount"))));
		});
		CartOrderApi.TRADE_KINDS.put("3", new CartOrderApi.TradeKind() { // recharge through WeChat pay
			@Override
			public String prepare(BackendServer s, BackendServer.Req r, Map<String, String> trade) {
				double amount = money(r.f("amount"));
				if (!cents(r.f("amount")) || !(amount > 0))
					return "充值金额不正确";
				trade.put("Amount", String.format("%.2f", amount));
				return null;
			}

			@Override
			public void paid(BackendServer s, Map<String, String> trade) {
				change(s, s.find("User", "Id", trade.get("UserId")), money(trade.get("Amount")), "3", "微信充值", "TradeNum",
						trade.get("TradeNo"));
			}
		});

		// red packets
		s.on("Shopping5GetRedPackage", r -> {
			Map<String, String> u = s.find("User", "Id", r.f("userId"));
			if (u == null)
				return no("用户不存在");
			String today = BackendServer.now().substring(0, 10);
			for (Map<String, String> p : s.where("RedPackage", "UserId", u.get("Id")))
				if ("1".equals(p.get("PackageType")) && String.valueOf(p.get("AddTime")).startsWith(today))
					return no("今天已领过逛街红包");
			for (Map<String, String> p : s.where("RedPackage", "UserId", ""))
				if ("1".equals(p.get("Status")) && "1".equals(p.get("PackageType"))) {
					p.put("UserId", u.get("Id"));
					p.put("Status", "2");
					p.put("AddTime", BackendServer.now());
					p.put("EndTime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 30L * 86400000)));
					return BackendServer.env("yes", p.get("Amount"), null);
				}
			return no("红包已被领完");
		});
		s.on("Shopping5GetRedPackageRecords1", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, String> p : latest(s.t("RedPackage"))) {
				Map<String, String> u = s.find("User", "Id", p.get("UserId"));
				if (u == null)
					continue;
				Map<String, Object> m = pick(p, "Id", "Amount", "AddTime");
				m.put("Name", "1".equals(p.get("PackageType")) ? "逛街红包" : "晒单红包");
				m.put("Nickname", u.get("Nickname"));
				m.put("Phone", u.get("Phone"));
				out.add(m);
			}
			return ok("", page(out, r.i("pageindex", 1), r.i("pagesize", 30)));
		});
		s.on("User25RedPackageRecords", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, String> p : latest(s.where("RedPackage", "UserId", r.f("userId"))))
				if (r.f("status").equals(p.get("Status"))) {
					Map<String, Object> m = pick(p, "Id", "UserId", "Amount", "PackageType", "AddTime", "EndTime", "Status");
					m.put("RedPackageId", p.get("Id"));
					out.add(m);
				}
			return ok("", page(out, r.i("pageIndex", 1), r.i("pageSize", 16)));
		});
		s.on("User25GetRedPackage", r -> {
			Map<String, String> p = s.find("RedPackage", "Id", r.f("recordId"));
			Map<String, String> u = s.find("User", "Id", r.f("userId"));
			if (p == null || u == null || !u.get("Id").equals(p.get("UserId")))
				return no("红包不存在");
			if (!"2".equals(p.get("Status")))
				return no("红包已领取");
			if (String.valueOf(p.get("EndTime")).compareTo(BackendServer.now()) < 0)
				return no("红包已过期");
			p.put("Status", "3");
			boolean visit = "1".equals(p.get("PackageType"));
			change(s, u, money(p.get("Amount")), visit ? "1" : "2", visit ? "逛街领取红包" : "晒单赠送红包", "ExtColumn1", p.get("Id"));
			return ok("领取成功，已存入余额");
		});

		// coupons
		s.on("User26GetUserCoupons", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, String> c : newest(s.where("UserCoupon", "UserId", r.f("userId"))))
				if (r.f("hasUsed").isEmpty() || r.f("hasUsed").equals(c.get("HasUsed"))) {
					Map<String, Object> m = pick(c, COUPON);
					m.put("AddTime", c.get("ReceiveTime"));
					out.add(m);
				}
			return ok("", out);
		});
		s.on("User26DeleteUserCoupons", r -> {
			Map<String, String> c = s.find("UserCoupon", "Id", r.f("couponsReceiveId"));
			if (c == null || !r.f("userId").equals(c.get("UserId")))
				return no("优惠券不存在");
			s.t("UserCoupon").remove(c);
			return ok("删除成功");
		});
	}

	/** Changes the user's balance by delta and adds the wallet record (Amount = |delta|, Balance after). */
	static Map<String, String> change(BackendServer s, Map<String, String> user, double delta, String type, String remarks,
			String... kv) {
		double old = money(user.get("Amount"));
		String balance = String.format("%.2f", (Double.isNaN(old) ? 0 : old) + delta);
		user.put("Amount", balance);
		Map<String, String> rec = row("UserId", user.get("Id"), "Amount", String.format("%.2f", Math.abs(delta)), "Balance",
				balance, "RecordType", type, "Remarks", remarks, "AddTime", BackendServer.now(), "Status", "1");
		rec.putAll(row(kv));
		return s.insert("Record", rec);
	}

	/** Recounts the user's unread messages into User.MsgNum (what GetUserInfo sends); returns it. */
	static int msgNum(BackendServer s, String userId) {
		int n = 0;
		for (Map<String, String> m : s.where("Message", "UserId", userId))
			if (!"1".equals(m.get("IsRead")))
				n++;
		Map<String, String> u = s.find("User", "Id", userId);
		if (u != null)
			u.put("MsgNum", String.valueOf(n));
		return n;
	}

	/** null when the MD5 pay password matches the user's, else the message to answer. */
	static String checkPayPassword(Map<String, String> u, String md5) {
		String stored = u.get("PayPassword");
		if (stored == null || stored.isEmpty())
			return "请先设置支付密码";
		return stored.equalsIgnoreCase(md5) ? null : "支付密码错误";
	}

	/** A money amount as typed: digits with at most two decimals. */
	static boolean cents(String v) {
		return v.trim().matches("\\d+(\\.\\d{1,2})?");
	}

	static double money(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	/** A message row as the list parsers read it; m = the inbox row (msgId) or null for a notice. */
	private static Map<String, Object> message(Map<String, String> n, Map<String, String> m) {
		Map<String, Object> out = pick(n, "Content", "CreatedDate", "SendId", "Type");
		out.put("txtId", n.get("Id"));
		out.put("msgId", m == null ? "" : m.get("Id"));
		return out;
	}

	/** Rows by descending numeric Id (newest first). */
	private static List<Map<String, String>> newest(List<Map<String, String>> rows) {
		List<Map<String, String>> l = new ArrayList<>(rows);
		l.sort((a, b) -> Long.compare(id(b), id(a)));
		return l;
	}

	/** Red packets by descending AddTime (when given). */
	private static List<Map<String, String>> latest(List<Map<String, String>> rows) {
		List<Map<String, String>> l = new ArrayList<>(rows);
		l.sort((a, b) -> String.valueOf(b.get("AddTime")).compareTo(String.valueOf(a.get("AddTime"))));
		return l;
	}

	private static long id(Map<String, String> r) {
		try {
			return Long.parseLong(r.get("Id"));
		} catch (RuntimeException e) {
			return 0;
		}
	}
}

/*
 * Stand-in server endpoints of the account jobs J01-J07 (UCenter: login, register, SMS codes,
 * profile, phone, passwords, pay password, addresses and the city/area list).
 * Tables: User, SmsCode, Address, Town. Passwords are kept as the MD5 hex the app sends.
 */
package com.rendavik.backend;

import static com.rendavik.backend.BackendServer.no;
import static com.rendavik.backend.BackendServer.ok;
import static com.rendavik.backend.BackendServer.pick;
import static com.rendavik.backend.BackendServer.row;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountApi {

	/** The user row as the app reads it (S-user plus the pref keys storeUserMsg keeps). */
	static final String[] USER = { "Id", "Nickname", "Phone", "Gender", "Birthday", "Email", "Address", "IsVip",
			"IsSeller", "LogoUrl", "Amount", "PayPasswordLength", "MsgNum", "StoreId" };
	static final String[] ADDRESS = { "Id", "PersonalName", "Address", "Zipcode", "Phone", "IsDefault", "City", "Town" };
	private static final Random RANDOM = new Random();

	static void register(final BackendServer s) {
		s.on("GetLanding", r -> {
			Map<String, String> u = s.find("User", "Phone", r.f("UserName"));
			if (u == null || !u.get("Password").equalsIgnoreCase(r.f("Password")))
				return no("用户名或密码错误");
			return userAnswer(u, "登录成功");
		});
		s.on("Regiser", r -> {
			String phone = r.f("Phone").isEmpty() ? r.f("UserName") : r.f("Phone");
			if (!phone.matches("1\\d{10}"))
				return no("手机号格式不正确");
			if (s.find("User", "Phone", phone) != null)
				return no("该手机号已注册");
			if (r.f("Password").isEmpty())
				return no("密码不能为空");
			Map<String, String> u = s.insert("User", row("Nickname", phone, "Phone", phone, "Password", r.f("Password"),
					"Gender", "0", "Birthday", "", "Email", "", "Address", "", "IsVip", "False", "IsSeller", "0",
					"LogoUrl", "", "Amount", "0", "PayPassword", "", "MsgNum", "0", "StoreId", "",
					"RegisteredSource", r.f("RegisteredSource"), "CreatedTime", BackendServer.now()));
			return userAnswer(u, "注册成功");
		});
		s.on("User01GetVerifyNum", r -> {
			String phone = r.f("phone"), type = r.f("msgType");
			if (!phone.matches("1\\d{10}"))
				return no("手机号格式不正确");
			boolean known = s.find("User", "Phone", phone) != null;
			if ("1".equals(type) && known)
				return no("该手机号已注册");
			if ("2".equals(type) && !known)
				return no("该手机号未注册");
			return code(s, phone, "msg" + type);
		});
		s.on("GetVerificationPhone", r -> {
			if (s.find("User", "Phone", r.f("phone")) == null)
				return no("该手机号未注册");
			return code(s, r.f("phone"), "password");
		});
		s.on("GetRetrievePassword", r -> {
			Map<String, String> u = s.find("User", "Phone", r.f("phone"));
			if (u == null)
				return no("该手机号未注册");
			if (!useCode(s, r.f("phone"), "password"))
				return no("请先获取验证码");
			if (r.f("password").isEmpty())
				return no("密码不能为空");
			u.put("Password", r.f("password"));
			return ok("密码重置成功");
		});
		s.on("User24UserChangePassword", r -> {
			Map<String, String> u = s.find("User", "Id", r.f("userId"));
			if (u == null)
				return no("用户不存在");
			if (!u.get("Password").equalsIgnoreCase(r.f("oldPassword")))
				return no("原密码错误");
			if (r.f("newPassword").isEmpty())
				return no("新密码不能为空");
			u.put("Password", r.f("newPassword"));
			return ok("修改成功");
		});
		s.on("GetUserInfo", r -> {
			Map<String, String> u = s.find("User", "Id", r.f("UserId"));
			return u == null ? no("用户不存在") : userAnswer(u, "");
		});
		s.on("GetUpdataUser", r -> {
			Map<String, String> u = s.find("User", "Id", r.f("UserId"));
			if (u == null)
				return no("用户不存在");
			if (r.f("Nickname").isEmpty())
				return no("昵称不能为空");
			u.put("Nickname", r.f("Nickname"));
			u.put("Gender", "1".equals(r.f("Gender")) ? "1" : "0");
			u.put("Birthday", date(r.f("Birthday")));
			u.put("Address", r.f("Address"));
			String logo = s.saveFile("upload/user", r.f("strbase64"));
			if (!logo.isEmpty())
				u.put("LogoUrl", logo);
			return ok("修改成功");
		});
		s.on("User01ModifyPhone", r -> {
			Map<String, String> u = s.find("User", "Id", r.f("userId"));
			String phone = r.f("phoneNum");
			if (u == null)
				return no("用户不存在");
			if (!phone.matches("1\\d{10}"))
				return no("手机号格式不正确");
			Map<String, String> other = s.find("User", "Phone", phone);
			if (other != null && other != u)
				return no("该手机号已被使用");
			if (!useCode(s, phone, "msg3"))
				return no("请先获取验证码");
			u.put("Phone", phone);
			return ok("修改成功");
		});
		s.on("User01ModifyEmail", r -> { // BandEmailActivity (added with it)
			Map<String, String> u = s.find("User", "Id", r.f("userId"));
			if (u == null)
				return no("用户不存在");
			if (!r.f("email").matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"))
				return no("邮箱格式不正确");
			u.put("Email", r.f("email"));
			return ok("绑定成功");
		});
		s.on("User24UserSetPayPassword", r -> {
			Map<String, String> u = s.find("User", "Id", r.f("userId"));
			if (u == null)
				return no("用户不存在");
			if (r.f("PayPassword").length() != 32)
				return no("支付密码格式不正确");
			if ("2".equals(r.f("option"))) {
				if (!useCode(s, u.get("Phone"), "msg2"))
					return no("请先验证手机号");
			} else if (!u.get("PayPassword").isEmpty())
				return no("支付密码已设置");
			u.put("PayPassword", r.f("PayPassword"));
			return ok("支付密码设置成功");
		});
		s.on("User24UserChangePayPassword", r -> {
			Map<String, String> u = s.find("User", "Id", r.f("userId"));
			if (u == null)
				return no("用户不存在");
			if (!u.get("PayPassword").equalsIgnoreCase(r.f("oldPayPassword")))
				return no("旧的支付密码错误");
			if (r.f("newPayPassword").length() != 32)
				return no("支付密码格式不正确");
			u.put("PayPassword", r.f("newPayPassword"));
			return ok("支付密码修改成功");
		});

		// addresses
		s.on("User01GetUserAddressList", r -> ok("", pick(s.where("Address", "UserId", r.f("userId")), ADDRESS)));
		s.on("User02GetUserDefaultAddress", r -> {
			for (Map<String, String> a : s.where("Address", "UserId", r.f("userId")))
				if ("True".equals(a.get("IsDefault")))
					return ok("", Collections.singletonList(pick(a, ADDRESS)));
			return ok("没有默认地址", new ArrayList<Object>());
		});
		s.on("GerAddToAddress", r -> {
			String err = checkAddress(r);
			if (err != null)
				return err;
			if (s.find("User", "Id", r.f("UserId")) == null)
				return no("用户不存在");
			boolean first = s.where("Address", "UserId", r.f("UserId")).isEmpty();
			Map<String, String> a = s.insert("Address", row("UserId", r.f("UserId"), "IsDefault", "False"));
			fill(a, r);
			if (first || "1".equals(r.f("Default")))
				setDefault(s, r.f("UserId"), a.get("Id"));
			return ok("添加成功");
		});
		s.on("User01UserAddressEdit", r -> {
			Map<String, String> a = address(s, r.f("userId"), r.f("addressId"));
			if (a == null)
				return no("地址不存在");
			String err = checkAddress(r);
			if (err != null)
				return err;
			fill(a, r);
			if ("1".equals(r.f("Default")))
				setDefault(s, r.f("userId"), a.get("Id"));
			return ok("修改成功");
		});
		s.on("GetAcquiesceAddress", r -> {
			if (address(s, r.f("UserId"), r.f("AddressId")) == null)
				return no("地址不存在");
			setDefault(s, r.f("UserId"), r.f("AddressId"));
			return ok("设置成功");
		});
		s.on("GerDelectAddress", r -> {
			Map<String, String> a = address(s, r.f("UserId"), r.f("AddressId"));
			if (a == null)
				return no("地址不存在");
			s.t("Address").remove(a);
			List<Map<String, String>> rest = s.where("Address", "UserId", r.f("UserId"));
			if ("True".equals(a.get("IsDefault")) && !rest.isEmpty())
				setDefault(s, r.f("UserId"), rest.get(0).get("Id"));
			return ok("删除成功");
		});
		s.on("User5GetTownList", r -> ok("", pick(s.where("Town", "Pid", r.f("pid").isEmpty() ? "0" : r.f("pid")), "Id", "Name")));
	}

	/** The user row as sent to the app, with the computed PayPasswordLength. */
	public static Map<String, Object> userRow(Map<String, String> u) {
		Map<String, Object> out = pick(u, USER);
		out.put("PayPasswordLength", String.valueOf(u.get("PayPassword") == null ? 0 : u.get("PayPassword").length()));
		return out;
	}

	static String userAnswer(Map<String, String> u, String msg) {
		return ok(msg, Collections.singletonList(userRow(u)));
	}

	/** Issues a 6-digit code for phone+purpose; the app compares it client-side, so it is the answer. */
	private static String code(BackendServer s, String phone, String purpose) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		Map<String, String> old = null;
		for (Map<String, String> c : s.where("SmsCode", "Phone", phone))
			if (purpose.equals(c.get("Type")))
				old = c;
		if (old != null)
			s.t("SmsCode").remove(old);
		s.insert("SmsCode", row("Phone", phone, "Type", purpose, "Code", code, "AddTime", BackendServer.now()));
		return BackendServer.env("yes", code, null);
	}

	/** True (and the code is used up) when a code for phone+purpose was issued. */
	private static boolean useCode(BackendServer s, String phone, String purpose) {
		for (Map<String, String> c : s.where("SmsCode", "Phone", phone))
			if (purpose.equals(c.get("Type"))) {
				s.t("SmsCode").remove(c);
				return true;
			}
		return false;
	}

	/** "1990年1月2日" or "1990/01/02 ..." → "1990/01/02 00:00:00"; "" stays "". */
	static String date(String text) {
		Matcher m = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})(?:\\D+(\\d{1,2}):(\\d{1,2}):(\\d{1,2}))?").matcher(text);
		if (!m.find())
			return "";
		return String.format("%s/%02d/%02d %02d:%02d:%02d", m.group(1), Integer.parseInt(m.group(2)),
				Integer.parseInt(m.group(3)), m.group(4) == null ? 0 : Integer.parseInt(m.group(4)),
				m.group(5) == null ? 0 : Integer.parseInt(m.group(5)), m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
	}

	private static String checkAddress(BackendServer.Req r) {
		if (r.f("Name").isEmpty())
			return no("请输入收货人！");
		if (r.f("Address").isEmpty())
			return no("请输入详细地址！");
		if (!r.f("Phone").matches("\\d{11}"))
			return no("手机号格式不正确");
		return null;
	}

	private static void fill(Map<String, String> a, BackendServer.Req r) {
		a.put("PersonalName", r.f("Name"));
		a.put("Address", r.f("Address"));
		a.put("Zipcode", r.f("Zipcode"));
		a.put("Phone", r.f("Phone"));
		a.put("City", r.f("City"));
		a.put("Town", r.f("Town"));
	}

	private static Map<String, String> address(BackendServer s, String userId, String id) {
		Map<String, String> a = s.find("Address", "Id", id);
		return a != null && userId.equals(a.get("UserId")) ? a : null;
	}

	private static void setDefault(BackendServer s, String userId, String id) {
		for (Map<String, String> a : s.where("Address", "UserId", userId))
			a.put("IsDefault", id.equals(a.get("Id")) ? "True" : "False");
	}
}

/*
 * Stand-in server endpoints of jobs J42–J44: street panorama, offline street images, settings help
 * and feedback. Tables: Street (name, compass labels of side 0), StreetBlock (street, side 0/1,
 * Sort along the side), StreetImage (block, ImageSort along the side, Path, position),
 * StreetHotArea (image, Type 1 = store TargetId / 2 = other street image TargetId, X/Y/W/H in %
 * of the image), StaticContent (Key about/tutorial/kefu), Feedback; reads Store (Name, No).
 */
package com.rendavik.backend;

import static com.rendavik.backend.BackendServer.env;
import static com.rendavik.backend.BackendServer.no;
import static com.rendavik.backend.BackendServer.ok;
import static com.rendavik.backend.BackendServer.pick;
import static com.rendavik.backend.BackendServer.row;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class StreetApi {

	static void register(final BackendServer s) {
		s.on("GetStreetInfo", r -> ok("", pick(s.t("Street"), "Id", "Name")));
		s.on("Image01GetDefaultImage", r -> {
			if (s.t("Street").isEmpty())
				return no("暂无街景！");
			List<Map<String, String>> l = sideImages(s, s.t("Street").get(0).get("Id"), "0");
			return l.isEmpty() ? no("暂无街景！") : view(s, l.get(0));
		});
		s.on("Image02GetStreetImage", r -> {
			List<Map<String, String>> l = sideImages(s, r.f("streetId"), "0");
			return l.isEmpty() ? no("该街道暂无街景！") : view(s, l.get(0));
		});
		s.on("Image04SearchByStoreNo", r -> {
			Map<String, String> store = r.f("storeNo").trim().isEmpty() ? null : s.find("Store", "No", r.f("storeNo").trim());
			Map<String, String> img = store == null ? null : s.find("StreetImage", "Id", store.get("StoreImageId"));
			return img == null ? no("没有找到门牌号为" + r.f("storeNo").trim() + "的店铺！") : view(s, img);
		});
		s.on("Street07LookImage", r -> {
			Map<String, String> img = s.find("StreetImage", "Id", r.f("StoreImageId"));
			return img == null ? no("该店铺暂无街景！") : view(s, img);
		});
		s.on("GetLastBlockStreetImage", r -> neighbour(s, r.f("blockId"), -1));
		s.on("GetNextBlockStreetImage", r -> neighbour(s, r.f("blockId"), 1));
		s.on("GetDragBlockStreetImage", r -> {
			Map<String, String> block = s.find("StreetBlock", "Id", r.f("blockId"));
			if (block == null)
				return no("街景不存在！");
			List<Map<String, String>> l = sideImages(s, block.get("StreetId"), block.get("Side"));
			if (l.isEmpty())
				return no("街景不存在！");
			double p = num(r.f("percent"));
			p = Double.isNaN(p) ? 0 : Math.max(0, Math.min(1, p));
			Map<String, String> img = l.get((int) Math.round(p * (l.size() - 1)));
			if (!"1".equals(r.f("whichSide")))
				return view(s, img);
			// the opposite side: the image of the other side nearest to the one at this percent
			List<Map<String, String>> other = sideImages(s, block.get("StreetId"), "1".equals(block.get("Side")) ? "0" : "1");
			return other.isEmpty() ? no("对面暂无街景！") : view(s, nearest(other, num(img.get("Position_Lat")), num(img.get("Position_Lng"))));
		});
		s.on("Street08MyPosition", r -> {
			double lat = num(r.f("lat")), lon = num(r.f("lon"));
			if (Double.isNaN(lat) || Double.isNaN(lon) || s.t("StreetImage").isEmpty())
				return no("定位失败！");
			return view(s, nearest(s.t("StreetImage"), lat, lon));
		});
		s.on("StreetImageDownLoad", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, String> st : s.t("Street")) {
				List<Map<String, String>> l = new ArrayList<>(sideImages(s, st.get("Id"), "0"));
				l.addAll(sideImages(s, st.get("Id"), "1"));
				Map<String, Object> m = pick(st, "Name");
				m.put("Images", pick(l, "Path"));
				out.add(m);
			}
			return ok("", out);
		});

		// settings and help (UCenter): static pages are raw text, feedback is stored
		s.on("User27About_LinkJie", r -> content(s, "about"));
		s.on("User28Use_JiaoCheng", r -> content(s, "tutorial"));
		s.on("User29KeFu_Phone", r -> content(s, "kefu"));
		s.on("User24SubContentInfo", r -> {
			if (r.f("ContentInfo").trim().isEmpty())
				return no("请输入意见内容！");
			s.insert("Feedback", row("UserId", r.f("userId"), "ContentInfo", r.f("ContentInfo").trim(), "AddTime", BackendServer.now()));
			return ok("提交成功，感谢您的反馈！");
		});
	}

	private static String content(BackendServer s, String key) {
		Map<String, String> c = s.find("StaticContent", "Key", key);
		return c == null ? "" : c.get("Content");
	}

	/** The images of one side of a street, in ImageSort order. */
	static List<Map<String, String>> sideImages(BackendServer s, String streetId, String side) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> b : s.where("StreetBlock", "StreetId", streetId))
			if (side.equals(b.get("Side")))
				l.addAll(s.where("StreetImage", "BlockId", b.get("Id")));
		Collections.sort(l, Comparator.comparingDouble(i -> num(i.get("ImageSort"))));
		return l;
	}

	/** The previous (-1) or next (+1) block of the same street side. */
	private static String neighbour(BackendServer s, String blockId, int dir) {
		Map<String, String> block = s.find("StreetBlock", "Id", blockId);
		if (block == null)
			return no("街景不存在！");
		Map<String, String> best = null;
		double sort = num(block.get("Sort"));
		for (Map<String, String> b : s.where("StreetBlock", "StreetId", block.get("StreetId"))) {
			double d = (num(b.get("Sort")) - sort) * dir;
			if (block.get("Side").equals(b.get("Side")) && d > 0 && (best == null || d < (num(best.get("Sort")) - sort) * dir))
				best = b;
		}
		List<Map<String, String>> l = best == null ? new ArrayList<Map<String, String>>() : blockImages(s, best.get("Id"));
		if (l.isEmpty())
			return no(dir < 0 ? "已经是街道起点了！" : "已经是街道尽头了！");
		// coming from the right, centre on the block's last image; from the left, its first
		return view(s, l.get(dir < 0 ? l.size() - 1 : 0));
	}

	private static List<Map<String, String>> blockImages(BackendServer s, String blockId) {
		List<Map<String, String>> l = s.where("StreetImage", "BlockId", blockId);
		Collections.sort(l, Comparator.comparingDouble(i -> num(i.get("ImageSort"))));
		return l;
	}

	private static Map<String, String> nearest(List<Map<String, String>> images, double lat, double lng) {
		Map<String, String> best = null;
		double bestD = Double.MAX_VALUE, k = Math.cos(Math.toRadians(lat));
		for (Map<String, String> i : images) {
			double dy = num(i.get("Position_Lat")) - lat, dx = (num(i.get("Position_Lng")) - lng) * k;
			if (dx * dx + dy * dy < bestD) {
				bestD = dx * dx + dy * dy;
				best = i;
			}
		}
		return best;
	}

	/** S-street: the block holding img, centred on img. */
	private static String view(BackendServer s, Map<String, String> img) {
		Map<String, String> block = s.find("StreetBlock", "Id", img.get("BlockId"));
		Map<String, String> street = s.find("Street", "Id", block.get("StreetId"));
		List<Map<String, Object>> t1 = new ArrayList<>();
		for (Map<String, String> i : blockImages(s, block.get("Id"))) {
			Map<String, Object> m = pick(i, "Id", "ImageSort", "BlockId", "Path", "Position_Lng", "Position_Lat");
			List<Map<String, Object>> areas = new ArrayList<>();
			for (Map<String, String> a : s.where("StreetHotArea", "ImageId", i.get("Id")))
				areas.add(hotArea(s, a));
			m.put("StoreMapJson", areas);
			t1.add(m);
		}
		// side 1 faces the other way: its left and right are swapped
		boolean back = "1".equals(block.get("Side"));
		Map<String, String> dirs = row("StartDirection", street.get(back ? "EndDirection" : "StartDirection"),
				"EndDirection", street.get(back ? "StartDirection" : "EndDirection"));
		return env("yes", "", null, "T1", t1, "T2", list(dirs), "T3", list(pick(img, "Id", "ImageSort")),
				"T4", list(pick(street, "Name")),
				"T5", list(row("ImageCount", String.valueOf(sideImages(s, street.get("Id"), block.get("Side")).size()))));
	}

	private static Map<String, Object> hotArea(BackendServer s, Map<String, String> a) {
		Map<String, Object> m = pick(a, "TargetId", "Type");
		m.put("id", m.remove("TargetId"));
		m.put("type", m.remove("Type"));
		if ("2".equals(a.get("Type"))) {
			Map<String, String> img = s.find("StreetImage", "Id", a.get("TargetId"));
			Map<String, String> block = img == null ? null : s.find("StreetBlock", "Id", img.get("BlockId"));
			Map<String, String> street = block == null ? null : s.find("Street", "Id", block.get("StreetId"));
			m.put("name", street == null ? "" : street.get("Name"));
			m.put("no", "");
			m.put("link", "StreetView.aspx?StoreImageId=" + a.get("TargetId"));
		} else {
			Map<String, String> store = s.find("Store", "Id", a.get("TargetId"));
			m.put("name", store == null ? "" : store.get("Name"));
			m.put("no", store == null ? "" : store.get("No"));
			m.put("link", "");
		}
		m.put("area", row("startlng", a.get("X"), "startlat", a.get("Y"), "width", a.get("W"), "height", a.get("H")));
		return m;
	}

	private static <T> List<T> list(T one) {
		List<T> l = new ArrayList<>();
		l.add(one);
		return l;
	}

	private static double num(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}
}

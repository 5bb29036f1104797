/*
 * Holds the id, title, picture path and remark for one zone entry; only the picture getter changes
 * what it returns.
 */
package com.rendavik.storeofstreet.domain;

public class ZoneStores {
	String zoneStoresId;
	String zoneStoresTitle;
	String zoneStoresPic;
	String zoneStoresRemark;

	public ZoneStores(String zoneStoresId, String zoneStoresTitle,
			String zoneStoresPic, String zoneStoresRemark) {
		super();
		this.zoneStoresId = zoneStoresId;
		this.zoneStoresTitle = zoneStoresTitle;
		this.zoneStoresPic = zoneStoresPic;
		this.zoneStoresRemark = zoneStoresRemark;
	}

	public String getZoneStoresId() {
		return zoneStoresId;
	}

	public void setZoneStoresId(String zoneStoresId) {
		this.zoneStoresId = zoneStoresId;
	}

	public String getZoneStoresTitle() {
		return zoneStoresTitle;
	}

	public void setZoneStoresTitle(String zoneStoresTitle) {
		this.zoneStoresTitle = zoneStoresTitle;
	}

	public String getZoneStoresPic() {
		// The path must be non-null, since indexOf is called on it directly. One leading slash is
		// removed and written back into the field, so "/upload/z.jpg" is returned as
		// "upload/z.jpg" on this call and on every later one.
		if (zoneStoresPic.indexOf("/") == 0) {
			zoneStoresPic = zoneStoresPic.substring(1);
		}
		return zoneStoresPic;
	}

	public void setZoneStoresPic(String zoneStoresPic) {
		this.zoneStoresPic = zoneStoresPic;
	}

	public String getZoneStoresRemark() {
		return zoneStoresRemark;
	}

	public void setZoneStoresRemark(String zoneStoresRemark) {
		this.zoneStoresRemark = zoneStoresRemark;
	}

}

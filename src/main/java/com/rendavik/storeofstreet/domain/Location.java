package com.rendavik.storeofstreet.domain;

import java.io.Serializable;

/**
 * A point picked on the map (MapActivity → StreetActivity), latitude and longitude as text.
 */
public class Location implements Serializable {
	private String Lat;
	private String Lng;

	public Location(String lat, String lng) {
		Lat = lat;
		Lng = lng;
	}

	public String getLat() { return Lat; }
	public String getLng() { return Lng; }
}

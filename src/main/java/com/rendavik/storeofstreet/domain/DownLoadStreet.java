package com.rendavik.storeofstreet.domain;

import java.util.List;

/**
 * A street offered for offline download with its picture paths; check = already downloaded.
 */
public class DownLoadStreet {
	public boolean check;
	private String StreetName;
	private List<String> ListPics;

	public String getStreetName() { return StreetName; }
	public void setStreetName(String streetName) { StreetName = streetName; }
	public List<String> getListPics() { return ListPics; }
	public void setListPics(List<String> listPics) { ListPics = listPics; }
}

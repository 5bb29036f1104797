package com.rendavik.storeofstreet.domain;

/**
 * One VIP store picture (Store16GetVipImage row).
 */
public class GetVipImage_Bean {
	private String Id, FilePath;

	public String getId() { return Id; }
	public void setId(String id) { Id = id; }
	public String getFilePath() { return FilePath; }
	public void setFilePath(String filePath) { FilePath = filePath; }
}

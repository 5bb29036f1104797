package com.rendavik.storeofstreet.domain;

/**
 * One search the user made, kept as Gson JSON in a local file; SearchType tells store or product.
 */
public class SearchHistory {
	/**
	 * Set only in the constructor and with no setters, so a changed search means a new object.
	 */
	private String SearchContent;
	private String SearchType;

	public SearchHistory(String searchContent, String searchType) {
		SearchContent = searchContent;
		SearchType = searchType;
	}

	public String getSearchContent() { return SearchContent; }
	public String getSearchType() { return SearchType; }
}

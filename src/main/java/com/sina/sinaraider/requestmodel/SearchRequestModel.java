package com.sina.sinaraider.requestmodel;

/**
 * Parameters of a search: the keyword and the game class it is limited to (categoryId).
 */
public class SearchRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	private String keyword;
	/**
	 * Optional: stays null when the search is not limited to a game class.
	 */
	private String categoryId;

	public SearchRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
}

/*
 * Bundles three string lists and a start position for an image gallery, stored just as the setters
 * receive them: the caller's list objects are kept, not copied, so later changes to those lists
 * show through here, and nothing checks that the lists match in length.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * The images the image browser pages through (urls, titles, texts) and the one it opens at.
 */
public class ImagesBrowseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> imageUrlArray;
	private List<String> titleList;
	private List<String> contentList;
	/**
	 * No bounds check is made: it defaults to 0, and with two urls a value of 2 or -1 lies outside
	 * the list.
	 */
	private int curPos;

	public List<String> getImageUrlArray() {
		return imageUrlArray;
	}

	public void setImageUrlArray(List<String> imageUrlArray) {
		this.imageUrlArray = imageUrlArray;
	}

	public List<String> getTitleList() {
		return titleList;
	}

	public void setTitleList(List<String> titleList) {
		this.titleList = titleList;
	}

	public List<String> getContentList() {
		return contentList;
	}

	public void setContentList(List<String> contentList) {
		this.contentList = contentList;
	}

	public int getCurPos() {
		return curPos;
	}

	public void setCurPos(int curPos) {
		this.curPos = curPos;
	}
}

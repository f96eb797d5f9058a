/*
 * Holds one article as received, plus the viewing user's vote and collection flags. Most fields
 * are read-only here; absId and the three flags also have setters, so a changed vote or collection
 * can be written back into the same object.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * An article: title, text, attachments, related articles, share text and the user's votes and
 * collection.
 */
public class RaiderDetailInfoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String absId;
	private String abstitle;
	private String content;
	private String updateTime;
	/**
	 * Attachment lists of the article; null if never set.
	 */
	private RaiderDetailInfoAttributeModel attribute;
	private List<NewsDetaiComeListModel> relateNews;
	private String shareContent;
	private String shareUrl;
	/**
	 * praised, treaded and collected are plain booleans, so each reads false until set.
	 */
	private boolean praised;
	private boolean treaded;
	private boolean collected;

	public String getAbsId() {
		return absId;
	}

	public void setAbsId(String absId) {
		this.absId = absId;
	}

	public String getAbstitle() {
		return abstitle;
	}

	public String getContent() {
		return content;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public RaiderDetailInfoAttributeModel getAttribute() {
		return attribute;
	}

	public List<NewsDetaiComeListModel> getRelateNews() {
		return relateNews;
	}

	public String getShareContent() {
		return shareContent;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public boolean getPraised() {
		return praised;
	}

	public void setPraised(boolean praised) {
		this.praised = praised;
	}

	public boolean getTreaded() {
		return treaded;
	}

	public void setTreaded(boolean treaded) {
		this.treaded = treaded;
	}

	public boolean getCollected() {
		return collected;
	}

	public void setCollected(boolean collected) {
		this.collected = collected;
	}
}

/*
 * One collected article: id, title, raw update time and a text form of the time that can be set.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A collected article.
 */
public class RaiderCollectionItemModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String absId;
	private String abstitle;
	private String updateTime;
	/**
	 * Stored independently of updateTime; nothing here converts one into the other.
	 */
	private String updateTimeStr;

	public String getAbsId() {
		return absId;
	}

	public String getAbstitle() {
		return abstitle;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getUpdateTimeStr() {
		return updateTimeStr;
	}

	public void setUpdateTimeStr(String updateTimeStr) {
		this.updateTimeStr = updateTimeStr;
	}
}

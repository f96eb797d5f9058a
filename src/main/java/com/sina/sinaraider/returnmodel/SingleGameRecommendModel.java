package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A recommendation on the single-game page. type: 0 activity, 1 topic, 2 tool, 3 question,
 * 4 answer, 5 raider; count is the answers (3, 4) or views (5).
 */
public class SingleGameRecommendModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String absId;
	private String abstitle;
	private String absImage;
	private int type;
	private String webUrl;
	private String updateTime;
	private String authorName;
	/**
	 * What this counts depends on type: answers for 3 and 4, views for 5. Nothing here gives it a
	 * meaning for the other types.
	 */
	private int count;

	public String getAbsId() {
		return absId;
	}

	public String getAbstitle() {
		return abstitle;
	}

	public String getAbsImage() {
		return absImage;
	}

	public int getType() {
		return type;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getAuthorName() {
		return authorName;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}

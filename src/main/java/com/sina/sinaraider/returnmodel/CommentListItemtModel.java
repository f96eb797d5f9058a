/*
 * Holds one comment row: absId, abstitle, area, time, commentType, author and the sham flag, each
 * with a setter so callers can fill or change a row.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A comment on an article (commentType 1: the user's own, still under review; sham: the
 * placeholder row).
 */
public class CommentListItemtModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String absId;
	private String abstitle;
	private String area;
	private String updateTime;
	/**
	 * Reads 0 until set, so an unfilled row is never type 1.
	 */
	private int commentType;
	/**
	 * Null until assigned; reading the nickname or avatar needs a check on this first.
	 */
	private CommentAuthorModel author;
	/**
	 * Defaults to false, so a row counts as real unless this is set.
	 */
	private boolean sham;

	public String getAbsId() {
		return absId;
	}

	public String getAbstitle() {
		return abstitle;
	}

	public void setAbstitle(String abstitle) {
		this.abstitle = abstitle;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getCommentType() {
		return commentType;
	}

	public void setCommentType(int commentType) {
		this.commentType = commentType;
	}

	public CommentAuthorModel getAuthor() {
		return author;
	}

	public void setAuthor(CommentAuthorModel author) {
		this.author = author;
	}

	public boolean isSham() {
		return sham;
	}

	public void setSham(boolean sham) {
		this.sham = sham;
	}
}

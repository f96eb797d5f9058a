/*
 * Holds one game row of the raiders home page. Server data and local flags share the object:
 * setters exist for the fields that can be changed after the object is built, such as the follow
 * state and count, the new-article and background flags and the show type. ScanManager receives
 * these rows from its known-games request, reads packageURL to find installed games and, during a
 * scan, writes attentioned from GameAttentionManager into the same objects.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * A game on the raiders home page (absId is the game id; sham: the placeholder row).
 */
public class RaidersHomeGameModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String absId;
	private String abstitle;
	private String absImage;
	private String no;
	private String firstLetter;
	/**
	 * Package names the game may be installed under; ScanManager tries them in order, takes the
	 * first one found as the installed package, and treats a null list as not installed.
	 */
	private List<String> packageURL;
	/**
	 * attentionCount and attendStr have separate setters, so changing the number does not change
	 * its text form; articleCount and articleCountStr have no setters at all.
	 */
	private int attentionCount;
	private int articleCount;
	private String articleCountStr;
	private String attendStr;
	private boolean attentioned;
	private boolean newArticle;
	private int showType;
	private boolean changeBg;
	private boolean sham;

	public String getAbsId() {
		return absId;
	}

	public void setAbsId(String absId) {
		this.absId = absId;
	}

	public String getAbstitle() {
		return abstitle;
	}

	public void setAbstitle(String abstitle) {
		this.abstitle = abstitle;
	}

	public String getAbsImage() {
		return absImage;
	}

	public void setAbsImage(String absImage) {
		this.absImage = absImage;
	}

	public String getNo() {
		return no;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public List<String> getPackageURL() {
		return packageURL;
	}

	public void setPackageURL(List<String> packageURL) {
		this.packageURL = packageURL;
	}

	public int getAttentionCount() {
		return attentionCount;
	}

	public void setAttentionCount(int attentionCount) {
		this.attentionCount = attentionCount;
	}

	public int getArticleCount() {
		return articleCount;
	}

	public String getArticleCountStr() {
		return articleCountStr;
	}

	public String getAttendStr() {
		return attendStr;
	}

	public void setAttendStr(String attendStr) {
		this.attendStr = attendStr;
	}

	public boolean getAttentioned() {
		return attentioned;
	}

	public void setAttentioned(boolean attentioned) {
		this.attentioned = attentioned;
	}

	public boolean getNewArticle() {
		return newArticle;
	}

	public void setNewArticle(boolean newArticle) {
		this.newArticle = newArticle;
	}

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public boolean isChangeBg() {
		return changeBg;
	}

	public void setChangeBg(boolean changeBg) {
		this.changeBg = changeBg;
	}

	public boolean isSham() {
		return sham;
	}

	public void setSham(boolean sham) {
		this.sham = sham;
	}

	/** The title of the list section this game sits in: its first letter (the section adapter groups by it). */
	@Override
	public String toString() {
		return firstLetter;
	}
}

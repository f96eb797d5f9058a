/*
 * One article of a raider class: id, title, image, a list of thumbnails, an int type, view and
 * praise counts as text, and class id plus three flags that a caller can set after loading.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;
import java.util.List;

/**
 * An article of a raider class (thumbnail: its pictures; isRead: opened before).
 */
public class RaiderClassifyContentModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String absId;
	private String abstitle;
	private String absImage;
	/**
	 * Returned as the list object held; it may be null or empty.
	 */
	private List<String> thumbnail;
	private int type;
	/**
	 * Both counts are Strings, shown as given and not added up, with setters to replace them.
	 */
	private String scanCount;
	private String praiseCount;
	/**
	 * Has a setter but no getter, so nothing in this class reads it.
	 */
	private String classId;
	/**
	 * Each flag starts false and changes only through its own setter; nothing here derives them
	 * from absImage or thumbnail.
	 */
	private boolean isRead;
	private boolean hasAbsImage;
	private boolean mutiImageMode;

	public String getAbsId() {
		return absId;
	}

	public String getAbstitle() {
		return abstitle;
	}

	public String getAbsImage() {
		return absImage;
	}

	public List<String> getThumbnail() {
		return thumbnail;
	}

	public int getType() {
		return type;
	}

	public String getScanCount() {
		return scanCount;
	}

	public void setScanCount(String scanCount) {
		this.scanCount = scanCount;
	}

	public String getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public boolean getIsRead() {
		return isRead;
	}

	public void setIsRead(boolean isRead) {
		this.isRead = isRead;
	}

	public boolean isHasAbsImage() {
		return hasAbsImage;
	}

	public void setHasAbsImage(boolean hasAbsImage) {
		this.hasAbsImage = hasAbsImage;
	}

	public boolean isMutiImageMode() {
		return mutiImageMode;
	}

	public void setMutiImageMode(boolean mutiImageMode) {
		this.mutiImageMode = mutiImageMode;
	}
}

/*
 * Holds one answer row: id, title, the bound question id, a type, author, update time, agree and
 * combat counts, agree and combat flags and an image count. Most fields have setters so a caller
 * can change the row after loading, and toString gives the label of the section the row falls in,
 * chosen from the type.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.sinaraider.usercredit.QuestionType;
import java.io.Serializable;

/**
 * An answer in a question's answer list (mType tells hot, new or the empty placeholder; bindId is
 * the question).
 */
public class QuestionModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String absId;
	private String abstitle;
	private String bindId;
	/**
	 * May be null; toString treats a null type as neither HOT nor NEW.
	 */
	private QuestionType mType;
	private AuthorModel author;
	private String updateTime;
	/**
	 * The int and the text form are stored separately; raising the int to 5 leaves the text as it
	 * was until setAgreeCountString is called.
	 */
	private int agreeCount;
	private String agreeCountString;
	/**
	 * Has a setter but no getter, so nothing in this class reads it.
	 */
	private int combatCount;
	/**
	 * Each flag starts false and changes only through its own setter.
	 */
	private boolean hasAgree;
	private boolean hasCombat;
	private int imageCount;

	public String getAbsId() {
		return absId;
	}

	public void setAbsId(String absId) {
		this.absId = absId;
	}

	public String getAbstitle() {
		return abstitle;
	}

	public String getBindId() {
		return bindId;
	}

	public void setBindId(String bindId) {
		this.bindId = bindId;
	}

	public QuestionType getmType() {
		return mType;
	}

	public void setmType(QuestionType mType) {
		this.mType = mType;
	}

	public AuthorModel getAuthor() {
		return author;
	}

	public void setAuthor(AuthorModel author) {
		this.author = author;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getAgreeCount() {
		return agreeCount;
	}

	public void setAgreeCount(int agreeCount) {
		this.agreeCount = agreeCount;
	}

	public String getAgreeCountString() {
		return agreeCountString;
	}

	public void setAgreeCountString(String agreeCountString) {
		this.agreeCountString = agreeCountString;
	}

	public void setCombatCount(int combatCount) {
		this.combatCount = combatCount;
	}

	public boolean isHasAgree() {
		return hasAgree;
	}

	public void setHasAgree(boolean hasAgree) {
		this.hasAgree = hasAgree;
	}

	public boolean isHasCombat() {
		return hasCombat;
	}

	public void setHasCombat(boolean hasCombat) {
		this.hasCombat = hasCombat;
	}

	public int getImageCount() {
		return imageCount;
	}

	/** The title of the list section this answer sits in (the section adapter groups by it). */
	@Override
	public String toString() {
		// Enum constants are compared with ==, so a null type causes no exception here.
		if (mType == QuestionType.HOT) {
			return "热门回答";
		}
		// For NEW the new label is returned; for EMPTY, for null or for any other value the result
		// is EMPTY's name, "EMPTY", so a null type and EMPTY fall in the same section.
		return mType == QuestionType.NEW ? "最新回答" : QuestionType.EMPTY.name();
	}
}

/*
 * One answer another user collected: id, title, the question it belongs to, status code, raw
 * update time and a settable text form of that time.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * An answer another user collected.
 */
public class OtherCollectAnswerModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String absId;
	private String abstitle;
	private QuestionInfoModel questionInfo;
	private int status;
	private String updateTime;
	/**
	 * The only settable field; it is stored independently of the raw time and never derived from
	 * it here.
	 */
	private String updateTimeStr;

	public String getAbsId() {
		return absId;
	}

	public String getAbstitle() {
		return abstitle;
	}

	public QuestionInfoModel getQuestionInfo() {
		return questionInfo;
	}

	public int getStatus() {
		return status;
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

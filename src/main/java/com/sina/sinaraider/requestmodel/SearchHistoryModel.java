package com.sina.sinaraider.requestmodel;

import java.io.Serializable;

/**
 * A past search kept on the device: what was searched and when.
 */
public class SearchHistoryModel implements Serializable {

	/**
	 * Changing this makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String recordName;
	/**
	 * A long, so it is 0 until setRecordTime is called.
	 */
	private long recordTime;

	public String getRecordName() {
		return recordName;
	}

	public void setRecordName(String recordName) {
		this.recordName = recordName;
	}

	public long getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(long recordTime) {
		this.recordTime = recordTime;
	}
}

/*
 * Holds only the request's time, as a string, read-only and null until set.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * When a withdrawal was asked.
 */
public class WithDrawResultModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String timestamp;

	public String getTimestamp() {
		return timestamp;
	}
}

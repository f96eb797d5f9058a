/*
 * Holds a sub-class's id and title; both are read-only here and null until set from outside.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A sub-class inside a raider class.
 */
public class RaiderSubClassifyModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String absId;
	private String abstitle;

	public String getAbsId() {
		return absId;
	}

	public String getAbstitle() {
		return abstitle;
	}
}

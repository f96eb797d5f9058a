package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * The relation between the signed-in user and another (a RelationType ordinal).
 */
public class UserRelateModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This holds an ordinal, so reordering RelationType changes what each stored number means.
	 */
	private int relationship;

	public int getRelationship() {
		return relationship;
	}
}

/*
 * Holds one user search hit. Only hasInvited can be changed, so after an invite the row can be
 * marked on the same object; it reads false until set.
 */
package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A user found by a search (hasInvited: invited to answer).
 */
public class SearchUserItemModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String guid;
	private String nickName;
	private String headImg;
	private boolean hasInvited;

	public String getGuid() {
		return guid;
	}

	public String getNickName() {
		return nickName;
	}

	public String getHeadImg() {
		return headImg;
	}

	public boolean isHasInvited() {
		return hasInvited;
	}

	public void setHasInvited(boolean hasInvited) {
		this.hasInvited = hasInvited;
	}
}

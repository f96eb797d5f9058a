package com.sina.sinaraider.requestmodel;

/**
 * Parameters of changing the signed-in user's profile: type 1 a new avatar (the picture's bytes,
 * Base64), type 2 a new nickname.
 */
public class UserInfoRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Type 1 goes with avatar and type 2 with nickName; the other field can stay null.
	 */
	private Integer type;
	private String nickName;
	/**
	 * Base64 text, about four characters for every three bytes of picture.
	 */
	private String avatar;

	public UserInfoRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}

/*
 * Stand-in for the SDK's AccountItem (com.sina.sinagame.usercredit is outside code that no
 * registry serves): one signed-in account, as AccountManager keeps it.
 */
package com.sina.sinagame.usercredit;

import java.io.Serializable;
import java.util.Date;

public class AccountItem implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private String account;
    private String nickName;
    private String avatar;
    private String gender;
    private String platform;
    private String platformAccount;
    private String token;
    private String secret;
    private int state;
    private Date loginTime;
    private Date expireTime;

    public AccountItem(String account, String nickName, String avatar, String gender, String platform,
            String platformAccount, String token, String secret, int state, Date loginTime, Date expireTime) {
        this.account = account;
        this.nickName = nickName;
        this.avatar = avatar;
        this.gender = gender;
        this.platform = platform;
        this.platformAccount = platformAccount;
        this.token = token;
        this.secret = secret;
        this.state = state;
        this.loginTime = loginTime;
        this.expireTime = expireTime;
    }

    /** A copy to change and hand back to AccountManager. */
    public AccountItem cloneAttributes() {
        try {
            return (AccountItem) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public AccountItem updateNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public AccountItem updateAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public AccountItem updateGender(String gender) {
        this.gender = gender;
        return this;
    }

    public String getAccount() { return account; }
    public String getNickName() { return nickName; }
    public String getAvatar() { return avatar; }
    public String getGender() { return gender; }
    public String getPlatform() { return platform; }
    public String getPlatformAccount() { return platformAccount; }
    public String getToken() { return token; }
    public String getSecret() { return secret; }
    public int getState() { return state; }
    public Date getLoginTime() { return loginTime; }
    public Date getExpireTime() { return expireTime; }
}

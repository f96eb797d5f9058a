/*
 * Stand-in for the SDK's AccountManager (com.sina.sinagame.usercredit is outside code that no
 * registry serves): the accounts signed in on this device and which one is current. The app's
 * UserManager keeps it up to date.
 */
package com.sina.sinagame.usercredit;

import java.util.LinkedHashMap;
import java.util.Map;

public class AccountManager {

    private static final AccountManager instance = new AccountManager();

    private final Map<String, AccountItem> accounts = new LinkedHashMap<String, AccountItem>();
    private String currentAccount;

    public static AccountManager getInstance() {
        return instance;
    }

    public synchronized String getCurrentAccount() {
        return currentAccount;
    }

    public synchronized void setCurrentAccount(String account) {
        this.currentAccount = account;
    }

    public synchronized void addAccount(AccountItem item) {
        accounts.put(item.getAccount(), item);
    }

    public synchronized AccountItem getAccount(String account) {
        return accounts.get(account);
    }

    /** Replaces the stored account of the same id; an unknown account is not added. */
    public synchronized void updateAccount(AccountItem item) {
        if (accounts.containsKey(item.getAccount())) {
            accounts.put(item.getAccount(), item);
        }
    }
}

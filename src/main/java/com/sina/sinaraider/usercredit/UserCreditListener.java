package com.sina.sinaraider.usercredit;

/**
 * Registered by screens that follow the user's credit; it has no calls of its own.
 */
public interface UserCreditListener {

}

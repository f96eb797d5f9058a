package com.sina.sinaraider.activity;

/**
 * Invites users to answer a question (extra questionId): the user search that SearchUserActivity
 * hosts, whose SearchUserFragment reads the question id and sends the invitations.
 */
public class InviteAnswerActivity extends SearchUserActivity {
}

package com.sina.sinaraider.activity;

/**
 * Answers a question (extras gameId, question_id, game_title): the answer editor that
 * EditorActivity hosts.
 */
public class AnswerActivity extends EditorActivity {
}

package com.sina.sinaraider.custom.view;

/**
 * The editor's current text style. The editor only keeps one; its spans carry the actual style.
 */
public class EditorTextStyle {
}

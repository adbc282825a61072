// Stand-in for the platform's ScrollType: how an editor scrolls to the caret.
package com.intellij.openapi.editor;

public enum ScrollType { RELATIVE, CENTER, MAKE_VISIBLE, CENTER_UP, CENTER_DOWN }

// Stand-in for the platform's SmartBackspaceMode: what Backspace does in leading whitespace.
package com.intellij.codeInsight.editorActions;

public enum SmartBackspaceMode { OFF, INDENT, AUTOINDENT }

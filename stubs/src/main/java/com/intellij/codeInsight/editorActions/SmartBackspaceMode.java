// Stand-in for the platform's smart-backspace setting values.
package com.intellij.codeInsight.editorActions;

public enum SmartBackspaceMode { OFF, INDENT, AUTOINDENT }

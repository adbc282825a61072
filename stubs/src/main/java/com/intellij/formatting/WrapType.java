// Stand-in for the platform formatter's WrapType: when a wrap breaks the line before its block.
package com.intellij.formatting;

public enum WrapType { ALWAYS, NORMAL, NONE, CHOP_DOWN_IF_LONG }

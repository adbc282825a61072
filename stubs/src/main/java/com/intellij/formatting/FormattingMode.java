// Stand-in for the platform formatter's FormattingMode: what a formatting model is built for.
package com.intellij.formatting;

public enum FormattingMode { REFORMAT, ADJUST_INDENT, ADJUST_INDENT_ON_ENTER }

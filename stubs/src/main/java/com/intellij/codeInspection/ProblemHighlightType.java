// Stand-in for the platform's problem highlight type.
package com.intellij.codeInspection;

public enum ProblemHighlightType { GENERIC_ERROR_OR_WARNING, GENERIC_ERROR, WARNING, WEAK_WARNING, INFORMATION, LIKE_UNUSED_SYMBOL, ERROR }

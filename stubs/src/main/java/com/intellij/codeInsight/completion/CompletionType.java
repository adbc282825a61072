// Stand-in for the platform's CompletionType: basic or smart (type-matching) completion.
package com.intellij.codeInsight.completion;

public enum CompletionType { BASIC, SMART }

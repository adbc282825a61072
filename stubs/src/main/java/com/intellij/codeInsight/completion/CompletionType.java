// Stand-in for the platform's CompletionType: basic, smart (type-matching) or class-name completion.
package com.intellij.codeInsight.completion;

public enum CompletionType { BASIC, SMART, CLASS_NAME }

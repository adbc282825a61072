// Stand-in for the platform's CompletionInitializationContext: the offsets a completion starts with.
package com.intellij.codeInsight.completion;

public class CompletionInitializationContext {
  public static final OffsetKey START_OFFSET = OffsetKey.create("startOffset");
  public static final OffsetKey IDENTIFIER_END_OFFSET = OffsetKey.create("identifierEnd");
  public static final OffsetKey SELECTION_END_OFFSET = OffsetKey.create("selectionEnd");
}

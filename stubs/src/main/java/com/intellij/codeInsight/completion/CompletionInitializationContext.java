// Stand-in for the platform's CompletionInitializationContext: the offsets a completion starts with.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

public class CompletionInitializationContext {
  public static final OffsetKey START_OFFSET = OffsetKey.create("startOffset");
  public static final OffsetKey IDENTIFIER_END_OFFSET = OffsetKey.create("identifierEnd");
  public static final OffsetKey SELECTION_END_OFFSET = OffsetKey.create("selectionEnd");

  private final Editor editor;
  private final PsiFile file;
  private final CompletionType completionType;
  private final OffsetMap offsetMap = new OffsetMap();
  private String dummyIdentifier = "IntellijIdeaRulezzz ";

  /** A completion of the type at the editor's caret in the file, its identifier ending at the caret. */
  public CompletionInitializationContext(Editor editor, PsiFile file, CompletionType completionType) {
    this.editor = editor;
    this.file = file;
    this.completionType = completionType;
    int caret = editor.getCaretModel().getOffset();
    offsetMap.addOffset(START_OFFSET, caret);
    offsetMap.addOffset(SELECTION_END_OFFSET, caret);
    offsetMap.addOffset(IDENTIFIER_END_OFFSET, caret);
  }

  public Editor getEditor() { return editor; }

  public PsiFile getFile() { return file; }

  public CompletionType getCompletionType() { return completionType; }

  /** How many times in a row completion was asked for here (the host's gesture asks once). */
  public int getInvocationCount() { return 1; }

  public OffsetMap getOffsetMap() { return offsetMap; }

  public int getStartOffset() { return offsetMap.getOffset(START_OFFSET); }

  public String getDummyIdentifier() { return dummyIdentifier; }

  public void setDummyIdentifier(String dummyIdentifier) { this.dummyIdentifier = dummyIdentifier; }

  /** Where the text an item replaces ends. */
  public void setReplacementOffset(int offset) { offsetMap.addOffset(IDENTIFIER_END_OFFSET, offset); }
}

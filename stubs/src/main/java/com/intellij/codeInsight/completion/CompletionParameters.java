// Stand-in for the platform's CompletionParameters: where completion was asked for (the element and offset, the file
// and editor), how (basic or smart, how many times in a row) and in which completion process.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class CompletionParameters {
  private final PsiElement position;
  private final int offset;
  private final PsiFile originalFile;
  private final Editor editor;
  private final CompletionType completionType;
  private final int invocationCount;
  private final CompletionProcess process;

  public CompletionParameters(PsiElement position, int offset) { this(position, offset, null, null, CompletionType.BASIC, 1, null); }

  public CompletionParameters(PsiElement position, int offset, PsiFile originalFile, Editor editor, CompletionType completionType,
                              int invocationCount, CompletionProcess process) {
    this.position = position;
    this.offset = offset;
    this.originalFile = originalFile;
    this.editor = editor;
    this.completionType = completionType;
    this.invocationCount = invocationCount;
    this.process = process;
  }

  public PsiElement getPosition() { return position; }

  public int getOffset() { return offset; }

  public PsiFile getOriginalFile() { return originalFile; }

  public Editor getEditor() { return editor; }

  public CompletionType getCompletionType() { return completionType; }

  public int getInvocationCount() { return invocationCount; }

  public CompletionProcess getProcess() { return process; }

  /** The leaf at the completion's offset in the original file; null without one. */
  public PsiElement getOriginalPosition() { return originalFile == null ? null : originalFile.findElementAt(offset); }

  /** Whether the completion started by itself as the user typed (not invoked). */
  public boolean isAutoPopup() { return invocationCount == 0; }
}

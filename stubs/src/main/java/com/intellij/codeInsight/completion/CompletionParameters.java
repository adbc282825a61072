// Stand-in for the platform's CompletionParameters: where completion was asked for.
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiElement;

public class CompletionParameters {
  private final PsiElement position;
  private final int offset;

  public CompletionParameters(PsiElement position, int offset) {
    this.position = position;
    this.offset = offset;
  }

  public PsiElement getPosition() { return position; }

  public int getOffset() { return offset; }
}

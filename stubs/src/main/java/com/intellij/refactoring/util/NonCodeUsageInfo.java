// Stand-in for the platform's NonCodeUsageInfo: a text occurrence (outside code) to replace by a new text on a rename.
package com.intellij.refactoring.util;

import com.intellij.psi.PsiElement;
import com.intellij.usageView.UsageInfo;

public final class NonCodeUsageInfo extends UsageInfo {
  public final String newText;

  private NonCodeUsageInfo(PsiElement element, int startOffset, int endOffset, String newText) {
    super(element, startOffset, endOffset);
    this.newText = newText;
  }

  public static NonCodeUsageInfo create(PsiElement element, int startOffset, int endOffset, String newText) {
    return new NonCodeUsageInfo(element, startOffset, endOffset, newText);
  }
}

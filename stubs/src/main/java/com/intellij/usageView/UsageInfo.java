// Stand-in for the platform's UsageInfo: a found usage, as a reference or as a text range of a file.
package com.intellij.usageView;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.SmartPsiFileRange;

public class UsageInfo {
  private final PsiElement element;
  private final PsiReference reference;
  private final SmartPsiFileRange range;

  public UsageInfo(PsiReference reference) {
    this.element = reference.getElement();
    this.reference = reference;
    this.range = null;
  }

  public UsageInfo(PsiElement element, int startOffset, int endOffset) {
    this.element = element;
    this.reference = null;
    this.range = new SmartPsiFileRange(new TextRange(startOffset, endOffset));
  }

  public PsiElement getElement() { return element; }

  public PsiReference getReference() { return reference; }

  public PsiFile getFile() { return element == null ? null : element.getContainingFile(); }

  public SmartPsiFileRange getPsiFileRange() { return range; }

  /** The usage's range in its file: its reference's range, else the range it was made with. */
  public com.intellij.openapi.util.Segment getSegment() {
    if (range != null) return range.getRange();
    if (reference != null) return reference.getRangeInElement().shiftRight(element.getTextRange().getStartOffset());
    return element == null ? null : element.getTextRange();
  }

  public com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
    PsiFile file = getFile();
    return file == null ? null : file.getVirtualFile();
  }
}

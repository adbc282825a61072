// Stand-in for the platform's LineRange: the lines [startLine, endLine) of a document that a statement mover moves.
package com.intellij.codeInsight.editorActions.moveUpDown;

import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;

public class LineRange {
  public final int startLine;
  public final int endLine;

  public LineRange(int startLine, int endLine) {
    this.startLine = startLine;
    this.endLine = endLine;
  }

  /** The lines from the first element's first line through the last element's last line. */
  public LineRange(PsiElement first, PsiElement last) {
    this(lineOf(first, first.getTextRange().getStartOffset()), lineOf(last, last.getTextRange().getEndOffset()) + 1);
  }

  private static int lineOf(PsiElement element, int offset) {
    Document document = PsiDocumentManager.getInstance(element.getProject()).getDocument(element.getContainingFile());
    return document.getLineNumber(offset);
  }

  @Override
  public String toString() { return "[" + startLine + ", " + endLine + ")"; }
}

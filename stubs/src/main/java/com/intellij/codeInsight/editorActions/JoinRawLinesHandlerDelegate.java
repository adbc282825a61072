// Stand-in for the platform's JoinRawLinesHandlerDelegate: joins lines before their blanks are removed.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiFile;

public interface JoinRawLinesHandlerDelegate extends JoinLinesHandlerDelegate {
  /** Joins the lines with their blanks still in place; the caret offset after it, or CANNOT_JOIN. */
  int tryJoinRawLines(Document document, PsiFile file, int start, int end);
}

// Stand-in for the platform's JoinLinesHandlerDelegate: joins two lines of a file its own way.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiFile;

public interface JoinLinesHandlerDelegate {
  /** The answer of a delegate that leaves the join to others. */
  int CANNOT_JOIN = -1;

  /** Joins the line ending at start with the one starting at end; the caret offset after it, or CANNOT_JOIN. */
  int tryJoinLines(Document document, PsiFile file, int start, int end);
}

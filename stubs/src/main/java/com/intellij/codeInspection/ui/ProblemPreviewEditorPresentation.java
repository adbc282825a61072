// Stand-in for the platform's ProblemPreviewEditorPresentation: folds the lines of a problem preview outside the
// problem's neighbourhood into collapsed regions.
package com.intellij.codeInspection.ui;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.FoldRegion;
import com.intellij.openapi.editor.ex.EditorEx;

import java.util.SortedSet;

/**
 * Folds each non-empty region, start of startLine to end of line endLine-1, collapsed as "...".
 */
public final class ProblemPreviewEditorPresentation {
  private ProblemPreviewEditorPresentation() { }

  public static void setupFoldings(EditorEx editor, SortedSet<PreviewEditorFoldingRegion> regions) {
    Document document = editor.getDocument();
    editor.getFoldingModel().runBatchFoldingOperation(() -> {
      for (PreviewEditorFoldingRegion region : regions) {
        if (region.endLine() <= region.startLine()) continue;
        FoldRegion fold = editor.getFoldingModel().addFoldRegion(document.getLineStartOffset(region.startLine()),
                                                                 document.getLineEndOffset(region.endLine() - 1), "...");
        if (fold != null) fold.setExpanded(false);
      }
    });
  }
}

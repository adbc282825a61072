// Stand-in for the platform's intention preview: this host draws no preview of an intention, so it gives no text.
package com.intellij.codeInsight.intention.impl.preview;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public final class IntentionPreviewPopupUpdateProcessor {
  private IntentionPreviewPopupUpdateProcessor() { }

  /** The file text the action would give, or null when there is no preview (always, in this host). */
  public static String getPreviewText(Project project, IntentionAction action, PsiFile file, Editor editor) { return null; }
}

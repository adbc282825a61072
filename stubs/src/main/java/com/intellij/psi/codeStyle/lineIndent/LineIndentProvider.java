// Stand-in for the platform's line indent provider (EP com.intellij.lineIndentProvider).
package com.intellij.psi.codeStyle.lineIndent;

import com.intellij.lang.Language;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

public interface LineIndentProvider {
  /** Returned when the indent of a new line is to be left as it is (compared by identity). */
  @SuppressWarnings("StringOperationCanBeSimplified") String DO_NOT_ADJUST = new String();

  String getLineIndent(Project project, Editor editor, Language language, int offset);

  boolean isSuitableFor(Language language);
}

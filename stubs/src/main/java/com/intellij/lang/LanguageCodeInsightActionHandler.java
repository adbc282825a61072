// Stand-in for the platform's LanguageCodeInsightActionHandler: an editor action's handler for the files of a language.
package com.intellij.lang;

import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

public interface LanguageCodeInsightActionHandler extends CodeInsightActionHandler {
  boolean isValidFor(Editor editor, PsiFile file);
}

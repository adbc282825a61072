// Stand-in for the platform's PsiUtilBase: PSI helpers.
package com.intellij.psi.util;

import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public final class PsiUtilBase {
  private PsiUtilBase() {}

  /** The language of the element at the offset, else of the file. */
  public static Language getLanguageAtOffset(PsiFile file, int offset) {
    PsiElement element = file.findElementAt(offset);
    Language language = element == null ? null : element.getLanguage();
    return language != null ? language : file.getLanguage();
  }
}

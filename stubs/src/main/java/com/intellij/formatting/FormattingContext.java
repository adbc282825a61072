// Stand-in for the platform formatter's FormattingContext: what a formatting model is asked for.
package com.intellij.formatting;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;

public final class FormattingContext {
  private final PsiElement myElement;
  private final TextRange myRange;
  private final CodeStyleSettings mySettings;
  private final FormattingMode myMode;

  private FormattingContext(PsiElement element, TextRange range, CodeStyleSettings settings, FormattingMode mode) {
    myElement = element;
    myRange = range;
    mySettings = settings;
    myMode = mode;
  }

  public static FormattingContext create(PsiElement element, TextRange range, CodeStyleSettings settings, FormattingMode mode) {
    return new FormattingContext(element, range, settings, mode);
  }

  public static FormattingContext create(PsiElement element, CodeStyleSettings settings) {
    return create(element, element.getTextRange(), settings, FormattingMode.REFORMAT);
  }

  public PsiElement getPsiElement() { return myElement; }

  public PsiFile getContainingFile() { return myElement.getContainingFile(); }

  public TextRange getFormattingRange() { return myRange; }

  public CodeStyleSettings getCodeStyleSettings() { return mySettings; }

  public FormattingMode getFormattingMode() { return myMode; }
}

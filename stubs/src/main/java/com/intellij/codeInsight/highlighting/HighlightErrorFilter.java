// Stand-in for the platform's HighlightErrorFilter: whether a parse error element is shown as an error.
package com.intellij.codeInsight.highlighting;

import com.intellij.psi.PsiErrorElement;

public abstract class HighlightErrorFilter {
  public abstract boolean shouldHighlightErrorElement(PsiErrorElement element);
}

// Stand-in for the platform's HighlightInfoFilter: whether a highlighting result of a file is kept.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.psi.PsiFile;

public interface HighlightInfoFilter {
  boolean accept(HighlightInfo highlightInfo, PsiFile psiFile);
}

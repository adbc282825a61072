// Stand-in for the platform's HighlightVisitor: a highlighting pass over the elements of a file.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.codeInsight.daemon.impl.analysis.HighlightInfoHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public interface HighlightVisitor {
  boolean suitableForFile(PsiFile file);

  void visit(PsiElement element);

  /** Runs {@code action}, which visits the file's elements, with the holder the findings go to. */
  boolean analyze(PsiFile file, boolean updateWholeFile, HighlightInfoHolder holder, Runnable action);

  HighlightVisitor clone();
}

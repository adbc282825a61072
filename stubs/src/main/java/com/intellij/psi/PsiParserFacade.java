// Stand-in for the platform's PsiParserFacade: PSI made from text outside any file.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl;

public final class PsiParserFacade {
  private static final PsiParserFacade INSTANCE = new PsiParserFacade();

  public static PsiParserFacade getInstance(Project project) { return INSTANCE; }

  /** A white-space leaf of the text. */
  public PsiElement createWhiteSpaceFromText(String text) { return new PsiWhiteSpaceImpl(text); }
}

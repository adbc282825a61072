// Stand-in for the platform's HighlightInfoHolder: the file a highlighting pass runs on.
package com.intellij.codeInsight.daemon.impl.analysis;

import com.intellij.psi.PsiFile;

public class HighlightInfoHolder {
  private final PsiFile myContextFile;

  public HighlightInfoHolder(PsiFile contextFile) { myContextFile = contextFile; }

  public PsiFile getContextFile() { return myContextFile; }
}

// Stand-in for the platform's HighlightInfoHolder: the file a highlighting pass runs on.
package com.intellij.codeInsight.daemon.impl.analysis;

import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

public class HighlightInfoHolder {
  private final PsiFile myContextFile;
  private final List<HighlightInfo> myInfos = new ArrayList<>();

  public HighlightInfoHolder(PsiFile contextFile) { myContextFile = contextFile; }

  public PsiFile getContextFile() { return myContextFile; }

  /** Records a highlighting the pass found. */
  public boolean add(HighlightInfo info) { return info != null && myInfos.add(info); }

  public int size() { return myInfos.size(); }

  public HighlightInfo get(int i) { return myInfos.get(i); }
}

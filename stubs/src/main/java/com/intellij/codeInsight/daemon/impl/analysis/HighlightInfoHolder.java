// Stand-in for the platform's HighlightInfoHolder: the file a highlighting pass runs on, and the results the given
// filters accept.
package com.intellij.codeInsight.daemon.impl.analysis;

import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.HighlightInfoFilter;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

public class HighlightInfoHolder {
  private final PsiFile myContextFile;
  private final HighlightInfoFilter[] myFilters;
  private final List<HighlightInfo> myInfos = new ArrayList<>();

  public HighlightInfoHolder(PsiFile contextFile, HighlightInfoFilter... filters) {
    myContextFile = contextFile;
    myFilters = filters;
  }

  public PsiFile getContextFile() { return myContextFile; }

  /** Records a highlighting the pass found, unless a filter rejects it. */
  public boolean add(HighlightInfo info) {
    if (info == null) return false;
    for (HighlightInfoFilter filter : myFilters) {
      if (!filter.accept(info, myContextFile)) return false;
    }
    return myInfos.add(info);
  }

  public int size() { return myInfos.size(); }

  public HighlightInfo get(int i) { return myInfos.get(i); }
}

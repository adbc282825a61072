// Stand-in for the C/C++ language engine's ClangdLiveTemplate: a clangd snippet as a live template.
package com.jetbrains.cidr.lang.completion;

import com.intellij.codeInsight.template.impl.TemplateImpl;

/**
 * Adds a name-completion switch, false by default, and an end segment number, -1 until set.
 */
public class ClangdLiveTemplate extends TemplateImpl {
  private boolean dontCompleteName;
  private int endSegmentNumber = -1;

  public ClangdLiveTemplate(String key, String string, String group) { super(key, string, group); }

  public boolean isDontCompleteName() { return dontCompleteName; }
  public void setDontCompleteName(boolean dontCompleteName) { this.dontCompleteName = dontCompleteName; }
  public int getEndSegmentNumber() { return endSegmentNumber; }
  public void setEndSegmentNumber(int endSegmentNumber) { this.endSegmentNumber = endSegmentNumber; }
}

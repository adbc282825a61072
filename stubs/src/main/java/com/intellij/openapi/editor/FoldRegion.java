// Stand-in for the platform's FoldRegion: a range of a document shown collapsed as a placeholder, or expanded.
package com.intellij.openapi.editor;

public class FoldRegion extends com.intellij.openapi.util.UserDataHolderBase {
  private final int myStart;
  private final int myEnd;
  private final String myPlaceholder;
  private boolean myExpanded = true;

  public FoldRegion(int start, int end, String placeholder) {
    myStart = start;
    myEnd = end;
    myPlaceholder = placeholder;
  }

  public int getStartOffset() { return myStart; }
  public int getEndOffset() { return myEnd; }
  public String getPlaceholderText() { return myPlaceholder; }
  public boolean isExpanded() { return myExpanded; }
  public void setExpanded(boolean expanded) { myExpanded = expanded; }

  @Override public String toString() { return "FoldRegion(" + myStart + ".." + myEnd + " '" + myPlaceholder + "'" + (myExpanded ? "" : " collapsed") + ")"; }
}

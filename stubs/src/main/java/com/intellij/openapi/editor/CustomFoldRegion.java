// Stand-in for the platform's CustomFoldRegion: a fold region that its own renderer draws in place of the folded lines.
package com.intellij.openapi.editor;

public class CustomFoldRegion extends FoldRegion {
  public CustomFoldRegion(int start, int end) { super(start, end, ""); }
}

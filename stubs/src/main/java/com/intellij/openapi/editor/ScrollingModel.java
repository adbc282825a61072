// Stand-in for the platform's ScrollingModel: scrolling of an editor (no view here: it remembers the last request).
package com.intellij.openapi.editor;

public class ScrollingModel {
  private ScrollType myLastScroll;

  public void scrollToCaret(ScrollType scrollType) { myLastScroll = scrollType; }

  public ScrollType getLastScroll() { return myLastScroll; }

  /** Scrolls the view to the point (no view here: nothing moves). */
  public void scroll(int horizontalOffset, int verticalOffset) { }
}

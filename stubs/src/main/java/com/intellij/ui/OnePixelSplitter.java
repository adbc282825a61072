// Stand-in for the platform's OnePixelSplitter: a splitter with a thin divider, kept within its proportion bounds.
package com.intellij.ui;

public class OnePixelSplitter extends JBSplitter {
  public OnePixelSplitter(boolean vertical, float proportion) { super(vertical, proportion); }

  public OnePixelSplitter(boolean vertical, float proportion, float minProportion, float maxProportion) {
    super(vertical, Math.max(minProportion, Math.min(maxProportion, proportion)));
  }
}

package com.intellij.cidr.profiling.memory.tree;

import com.intellij.cidr.profiling.memory.MemoryProfileTreeDataModel;
import com.intellij.util.ui.StatusText;

import javax.swing.JTree;

/**
 * The tree of memory problems, with a busy flag and an empty text.
 */
public class MemoryProfileTree extends JTree {
  private final StatusText myEmptyText = new StatusText();
  private boolean myPaintBusy;

  public MemoryProfileTree(MemoryProfileTreeDataModel model) { super(model); }

  public StatusText getEmptyText() { return myEmptyText; }

  public void setPaintBusy(boolean paintBusy) { myPaintBusy = paintBusy; }

  public boolean isPaintBusy() { return myPaintBusy; }
}

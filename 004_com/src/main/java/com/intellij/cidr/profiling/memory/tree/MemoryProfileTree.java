package com.intellij.cidr.profiling.memory.tree;

import com.intellij.cidr.profiling.memory.MemoryProfileDataKeys;
import com.intellij.cidr.profiling.memory.MemoryProfileTreeDataModel;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.actionSystem.UiDataProvider;
import com.intellij.util.ui.StatusText;

import javax.swing.JTree;

/**
 * The tree of memory problems, with a busy flag and an empty text; its selected node is the actions' data.
 */
public class MemoryProfileTree extends JTree implements UiDataProvider {
  private final StatusText myEmptyText = new StatusText();
  private boolean myPaintBusy;

  public MemoryProfileTree(MemoryProfileTreeDataModel model) { super(model); }

  public StatusText getEmptyText() { return myEmptyText; }

  public void setPaintBusy(boolean paintBusy) { myPaintBusy = paintBusy; }

  public boolean isPaintBusy() { return myPaintBusy; }

  @Override
  public void uiDataSnapshot(DataSink sink) {
    if (getLastSelectedPathComponent() instanceof MemoryProfileTreeNode node) sink.set(MemoryProfileDataKeys.SELECTED_NODE, node);
  }
}

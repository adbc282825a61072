/*
 * Shows a MemoryProfileTreeDataModel through a renderer that draws stack frames with an icon and
 * styled text, and every other node by its text. When the selected node is a
 * MemoryProfileTreeNode, it is offered to actions under SELECTED_NODE through the UI data
 * snapshot. The busy flag and the empty text are only stored and returned here; nothing in this
 * class paints them.
 */
package com.intellij.cidr.profiling.memory.tree;

import com.intellij.cidr.profiling.memory.MemoryProfileDataKeys;
import com.intellij.cidr.profiling.memory.MemoryProfilePresentation;
import com.intellij.cidr.profiling.memory.MemoryProfileTreeDataModel;
import com.intellij.cidr.profiling.memory.error.MemoryProfileFrame;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.actionSystem.UiDataProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.ui.ColoredText;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.ui.StatusText;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import java.awt.Component;

/**
 * The tree of memory problems, with a busy flag and an empty text; its selected node is the actions' data. A stack
 * frame shows as the registered presentation renders it.
 */
public class MemoryProfileTree extends JTree implements UiDataProvider {
  private final StatusText myEmptyText = new StatusText();
  private boolean myPaintBusy;

  public MemoryProfileTree(MemoryProfileTreeDataModel model) {
    super(model);
    setCellRenderer(new FrameRenderer(model.getProject()));
  }

  public StatusText getEmptyText() { return myEmptyText; }

  public void setPaintBusy(boolean paintBusy) { myPaintBusy = paintBusy; }

  public boolean isPaintBusy() { return myPaintBusy; }

  @Override
  public void uiDataSnapshot(DataSink sink) {
    // Nothing is set when there is no selection or the selection is not a MemoryProfileTreeNode,
    // so actions then find no node.
    if (getLastSelectedPathComponent() instanceof MemoryProfileTreeNode node) sink.set(MemoryProfileDataKeys.SELECTED_NODE, node);
  }

  /** A frame with a function: its file's icon, the presentation's text of the function, then its place in grey. */
  private static final class FrameRenderer extends SimpleColoredComponent implements TreeCellRenderer {
    private final Project myProject;

    FrameRenderer(Project project) { myProject = project; }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
                                                  int row, boolean hasFocus) {
      // One renderer component is reused for every row, so the previous row's content is cleared
      // first.
      clear();
      // Nodes that are not frames, and frames without a function, fall back to their toString. For
      // example, a frame with only an address and a binary shows as "address (binary)".
      if (!(value instanceof DefaultMutableTreeNode node && node.getUserObject() instanceof MemoryProfileFrame frame) || frame.getFunction() == null) {
        append(String.valueOf(value));
        return this;
      }
      if (frame.getFile() != null) {
        // The icon lookup gets a virtual file only when a resolved local directory exists and the
        // joined path is found locally; otherwise it gets null together with the bare file name.
        String path = frame.getResolvedLocalDirectory() == null ? null : FileUtil.join(frame.getResolvedLocalDirectory(), frame.getFile());
        setIcon(MemoryProfilePresentation.getIcon(path == null ? null : LocalFileSystem.getInstance().findFileByPath(path), frame.getFile(), myProject));
      }
      for (ColoredText.Fragment fragment : MemoryProfilePresentation.getStackTraceColoredText(frame.getFunction()).fragments()) {
        append(fragment.fragmentText(), fragment.fragmentAttributes());
      }
      if (frame.getPlace() != null) append(" (" + frame.getPlace() + ")", SimpleTextAttributes.GRAY_ATTRIBUTES);
      return this;
    }
  }
}

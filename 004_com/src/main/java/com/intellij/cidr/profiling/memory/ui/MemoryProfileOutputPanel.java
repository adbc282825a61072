package com.intellij.cidr.profiling.memory.ui;

import com.intellij.cidr.profiling.memory.MemoryProfileTreeDataModel;
import com.intellij.cidr.profiling.memory.error.MemoryProfileFrame;
import com.intellij.openapi.util.Disposer;
import com.intellij.cidr.profiling.memory.tree.MemoryProfileTree;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.tree.DefaultMutableTreeNode;
import java.awt.BorderLayout;

/**
 * The panel a memory tool's run shows its problems in: the tree of the data model, beside it the preview of the
 * selected stack frame, and the tool's raw output for export.
 */
public final class MemoryProfileOutputPanel extends JPanel {
  private final MemoryProfileTree myTree;
  private final JPanel myDetails = new JPanel(new BorderLayout());
  private @Nullable MemoryProfileStackFramePreviewPanel myPreview;
  private @Nullable String myExportContent;

  public MemoryProfileOutputPanel(@NotNull MemoryProfileTreeDataModel dataModel, @NotNull AnAction editSettingsAction,
                                  @NotNull String treePopupId, @NotNull Project project) {
    super(new BorderLayout());
    myTree = new MemoryProfileTree(dataModel);
    myTree.addTreeSelectionListener(e -> showSelectedFrame(project));
    add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(myTree), myDetails), BorderLayout.CENTER);
  }

  /** A selected stack frame gets its preview; any other selection clears it. */
  private void showSelectedFrame(@NotNull Project project) {
    if (myPreview != null) {
      myDetails.remove(myPreview);
      Disposer.dispose(myPreview);
      myPreview = null;
    }
    if (myTree.getLastSelectedPathComponent() instanceof DefaultMutableTreeNode node && node.getUserObject() instanceof MemoryProfileFrame frame) {
      myPreview = new MemoryProfileStackFramePreviewPanel(frame, project);
      myDetails.add(myPreview, BorderLayout.CENTER);
    }
    myDetails.revalidate();
  }

  public @NotNull MemoryProfileTree getTree() { return myTree; }

  public @Nullable String getExportContent() { return myExportContent; }

  public void setExportContent(@Nullable String exportContent) { myExportContent = exportContent; }
}

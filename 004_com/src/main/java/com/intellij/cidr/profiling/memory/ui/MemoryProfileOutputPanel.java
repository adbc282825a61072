package com.intellij.cidr.profiling.memory.ui;

import com.intellij.cidr.profiling.memory.MemoryProfileTreeDataModel;
import com.intellij.cidr.profiling.memory.tree.MemoryProfileTree;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import java.awt.BorderLayout;

/**
 * The panel a memory tool's run shows its problems in: the tree of the data model, and the tool's raw output for
 * export.
 */
public final class MemoryProfileOutputPanel extends JPanel {
  private final MemoryProfileTree myTree;
  private @Nullable String myExportContent;

  public MemoryProfileOutputPanel(@NotNull MemoryProfileTreeDataModel dataModel, @NotNull AnAction editSettingsAction,
                                  @NotNull String treePopupId, @NotNull Project project) {
    super(new BorderLayout());
    myTree = new MemoryProfileTree(dataModel);
    add(new JScrollPane(myTree), BorderLayout.CENTER);
  }

  public @NotNull MemoryProfileTree getTree() { return myTree; }

  public @Nullable String getExportContent() { return myExportContent; }

  public void setExportContent(@Nullable String exportContent) { myExportContent = exportContent; }
}

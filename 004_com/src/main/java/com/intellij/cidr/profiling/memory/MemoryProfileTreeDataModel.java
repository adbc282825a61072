/*
 * Keeps the parsed errors as a list and mirrors each one into the Swing tree as it is added: a
 * caption node, one child per problem description and, under each description, one leaf per stack
 * frame. Nodes are added through insertNodeInto, so a tree already on screen is notified of each
 * new error.
 */
package com.intellij.cidr.profiling.memory;

import com.intellij.cidr.profiling.memory.error.MemoryProfileError;
import com.intellij.cidr.profiling.memory.error.MemoryProfileFrame;
import com.intellij.cidr.profiling.memory.error.MemoryProfileProblemDescription;
import com.intellij.cidr.profiling.memory.tree.MemoryProfileErrorCaptionTreeNode;
import com.intellij.cidr.profiling.memory.tree.MemoryProfileTreeNode;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import javax.swing.tree.DefaultTreeModel;
import java.util.ArrayList;
import java.util.List;

/**
 * The model of the memory-problems tree: one caption node per error, its descriptions under it and their frames
 * under them.
 */
public class MemoryProfileTreeDataModel extends DefaultTreeModel {
  /**
   * Kept alongside the tree in the order the errors were added. getErrors returns this live list,
   * and changing the list does not change the tree.
   */
  private final List<MemoryProfileError> myErrors = new ArrayList<>();
  private final Project myProject;

  /** The root is named after the tool whose problems the tree shows. */
  public MemoryProfileTreeDataModel(@NotNull String toolName, Project project) {
    super(new MemoryProfileTreeNode(toolName));
    myProject = project;
  }

  public Project getProject() { return myProject; }

  public boolean hasErrors() { return !myErrors.isEmpty(); }

  public void addError(@NotNull MemoryProfileError error) {
    myErrors.add(error);
    MemoryProfileTreeNode root = (MemoryProfileTreeNode)getRoot();
    MemoryProfileErrorCaptionTreeNode caption = new MemoryProfileErrorCaptionTreeNode(error);
    for (MemoryProfileProblemDescription description : error.getProblemDescriptions()) {
      MemoryProfileTreeNode descriptionNode = new MemoryProfileTreeNode(description);
      for (MemoryProfileFrame frame : description.getStack().getFrames()) {
        descriptionNode.add(new MemoryProfileTreeNode(frame));
      }
      caption.add(descriptionNode);
    }
    // The caption's subtree is complete before it is inserted, so listeners get a single insert at
    // the root's last index. For example, with two errors already shown, the third goes to index
    // 2.
    insertNodeInto(caption, root, root.getChildCount());
  }

  public @NotNull List<MemoryProfileError> getErrors() { return myErrors; }
}

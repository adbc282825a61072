/*
 * Declares the key under which the problems tree publishes its selected node, so actions can read
 * it from their data context.
 */
package com.intellij.cidr.profiling.memory;

import com.intellij.cidr.profiling.memory.tree.MemoryProfileTreeNode;
import com.intellij.openapi.actionSystem.DataKey;

/**
 * Data keys of the memory-problems view.
 */
public final class MemoryProfileDataKeys {
  public static final DataKey<MemoryProfileTreeNode> SELECTED_NODE = DataKey.create("MemoryProfile.SelectedNode");

  private MemoryProfileDataKeys() { }
}

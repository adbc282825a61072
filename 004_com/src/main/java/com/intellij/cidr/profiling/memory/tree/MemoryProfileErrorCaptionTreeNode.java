package com.intellij.cidr.profiling.memory.tree;

import com.intellij.cidr.profiling.memory.error.MemoryProfileError;
import org.jetbrains.annotations.NotNull;

/**
 * The node of the memory-problems tree that shows an error's caption; its children are the error's descriptions.
 */
public class MemoryProfileErrorCaptionTreeNode extends MemoryProfileTreeNode {
  private final MemoryProfileError myError;

  public MemoryProfileErrorCaptionTreeNode(@NotNull MemoryProfileError error) {
    super(error.getCaption());
    myError = error;
  }

  public @NotNull MemoryProfileError getError() { return myError; }
}

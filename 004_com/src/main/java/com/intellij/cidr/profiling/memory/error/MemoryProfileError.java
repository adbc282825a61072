package com.intellij.cidr.profiling.memory.error;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * An error reported by a memory tool: its caption and the problem descriptions with their stacks.
 */
public final class MemoryProfileError {
  private @Nullable String myCaption;
  private final List<MemoryProfileProblemDescription> myProblemDescriptions = new ArrayList<>();

  public @Nullable String getCaption() { return myCaption; }

  public void setCaption(@Nullable String caption) { myCaption = caption; }

  public @NotNull List<MemoryProfileProblemDescription> getProblemDescriptions() { return myProblemDescriptions; }
}

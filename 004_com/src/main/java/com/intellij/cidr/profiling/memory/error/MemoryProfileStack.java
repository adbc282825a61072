package com.intellij.cidr.profiling.memory.error;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The frames of one stack, innermost first, in the order the tool printed them.
 */
public final class MemoryProfileStack {
  private final List<MemoryProfileFrame> myFrames = new ArrayList<>();

  public @NotNull List<MemoryProfileFrame> getFrames() { return myFrames; }

  public void pushFrame(@NotNull MemoryProfileFrame frame) { myFrames.add(frame); }

  public boolean isEmpty() { return myFrames.isEmpty(); }
}

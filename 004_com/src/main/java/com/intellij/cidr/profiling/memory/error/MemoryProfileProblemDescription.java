package com.intellij.cidr.profiling.memory.error;

import com.intellij.openapi.util.text.StringUtil;
import org.jetbrains.annotations.NotNull;

/**
 * One part of a reported error: a line of text and the stack printed under it.
 */
public final class MemoryProfileProblemDescription {
  private final @NotNull String myText;
  private final MemoryProfileStack myStack = new MemoryProfileStack();

  public MemoryProfileProblemDescription(@NotNull String text) { myText = text; }

  public @NotNull String getText() { return myText; }

  /** How the problems tree shows the description: its text. */
  @Override
  public String toString() { return myText; }

  public boolean hasText() { return StringUtil.isNotEmpty(myText); }

  public @NotNull MemoryProfileStack getStack() { return myStack; }
}

package com.intellij.clion.embedded.execution.custom;

/**
 * When the custom GDB server configuration resets the target: never, before flashing, after flashing or both.
 */
public enum TargetResetType {
  NEVER("Never"), BEFORE_DOWNLOAD("Before download"), AFTER_DOWNLOAD("After download"), BOTH_TIMES("Before and after download");

  private final String myText;

  TargetResetType(String text) { myText = text; }

  @Override public String toString() { return myText; }
}

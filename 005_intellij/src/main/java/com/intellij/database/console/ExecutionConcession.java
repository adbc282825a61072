package com.intellij.database.console;

/**
 * What the user concedes to run a statement that the console warned about: an engine warning names it, and its
 * suppress action stops the warning of that kind.
 */
public enum ExecutionConcession {
  /** A statement that changes rows without a condition, such as {@code DELETE} without {@code WHERE}. */
  UNSAFE_STATEMENT
}

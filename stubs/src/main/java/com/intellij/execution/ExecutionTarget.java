// Stand-in for the platform's ExecutionTarget: where a run configuration runs (a build profile, a device...).
package com.intellij.execution;

public abstract class ExecutionTarget {
  public abstract String getId();

  public abstract String getDisplayName();

  public javax.swing.Icon getIcon() { return null; }

  /** The heading the target is listed under, or null. */
  public String getGroupName() { return null; }

  public boolean canRun(com.intellij.execution.configurations.RunConfiguration configuration) { return true; }
}

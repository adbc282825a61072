// Stand-in for the platform's ExecutionTarget: where a run configuration runs (a build profile, a device...).
package com.intellij.execution;

public abstract class ExecutionTarget {
  public abstract String getId();

  public abstract String getDisplayName();
}

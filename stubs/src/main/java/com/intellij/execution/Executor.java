// Stand-in for the platform's Executor: a way to start a run configuration (Run, Debug...), known by its id.
package com.intellij.execution;

public abstract class Executor {
  public abstract String getId();

  public String getActionName() { return getId(); }

  @Override public String toString() { return getId(); }
}

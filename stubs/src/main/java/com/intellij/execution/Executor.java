// Stand-in for the platform's Executor: a way to start a run configuration (Run, Debug...), known by its id; others are
// registered as <executor>.
package com.intellij.execution;

import com.intellij.openapi.extensions.ExtensionPointName;

public abstract class Executor {
  public static final ExtensionPointName<Executor> EXECUTOR_EXTENSION_NAME = ExtensionPointName.create("com.intellij.executor");

  public abstract String getId();

  public String getActionName() { return getId(); }

  @Override public String toString() { return getId(); }
}

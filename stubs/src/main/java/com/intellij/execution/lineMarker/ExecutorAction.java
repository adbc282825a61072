// Stand-in for the platform's ExecutorAction: the run actions of the gutter, one per registered executor
// (com.intellij.executor).
package com.intellij.execution.lineMarker;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.extensions.ExtensionPointName;

import java.util.List;

public final class ExecutorAction {
  private static final ExtensionPointName<Object> EXECUTORS = new ExtensionPointName<>("com.intellij.executor");

  public static AnAction[] getActions() { return getActions(0); }

  public static AnAction[] getActions(int order) {
    // the registered executors that are actions themselves (the Executor stand-ins are not)
    List<Object> executors = EXECUTORS.getExtensionList();
    return executors.stream().filter(AnAction.class::isInstance).toArray(AnAction[]::new);
  }
}

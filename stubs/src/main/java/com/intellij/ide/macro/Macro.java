// Stand-in for the platform's Macro: a named `$Name$` value computed from a data context (EP com.intellij.macro).
package com.intellij.ide.macro;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.extensions.ExtensionPointName;

public abstract class Macro {
  public static final ExtensionPointName<Macro> EP_NAME = ExtensionPointName.create("com.intellij.macro");

  public static class ExecutionCancelledException extends Exception {}

  public abstract String getName();

  public abstract String getDescription();

  public abstract String expand(DataContext dataContext) throws ExecutionCancelledException;
}

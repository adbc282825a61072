// Stand-in for the platform's BeforeRunTaskProvider: makes and runs one kind of before-run task; registered under
// com.intellij.stepsBeforeRunProvider.
package com.intellij.execution;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.util.Key;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

import javax.swing.Icon;

public abstract class BeforeRunTaskProvider<T extends BeforeRunTask<?>> {
  public static final ExtensionPointName<BeforeRunTaskProvider<BeforeRunTask<?>>> EP_NAME =
    new ExtensionPointName<>("com.intellij.stepsBeforeRunProvider");

  public abstract Key<T> getId();

  public abstract String getName();

  public String getDescription(T task) { return getName(); }

  public Icon getIcon() { return null; }

  public boolean isConfigurable() { return false; }

  public boolean isSingleton() { return false; }

  public abstract T createTask(RunConfiguration runConfiguration);

  /** Lets the user edit the task; resolves to whether it changed. */
  public Promise<Boolean> configureTask(DataContext context, RunConfiguration configuration, T task) { return Promises.resolvedPromise(false); }

  public boolean canExecuteTask(RunConfiguration configuration, T task) { return true; }

  public abstract boolean executeTask(DataContext context, RunConfiguration configuration, ExecutionEnvironment environment, T task);
}

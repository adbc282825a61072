/*
 * Defines the executor that runs a configuration under Valgrind, reached through one shared
 * instance whose id is the constant below.
 */
package com.intellij.cidr.profiling.valgrind;

import com.intellij.execution.Executor;
import com.intellij.icons.AllIcons;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

/** The executor that runs a configuration under Valgrind memcheck. */
public final class ValgrindExecutor extends Executor {
  /**
   * Other code can refer to the executor by this id, which getId returns.
   */
  public static final String EXECUTOR_ID = "Valgrind";
  private static final ValgrindExecutor INSTANCE = new ValgrindExecutor();

  public static @NotNull ValgrindExecutor getExecutorInstance() { return INSTANCE; }

  @Override
  public String getId() { return EXECUTOR_ID; }

  public Icon getIcon() { return AllIcons.Actions.StartMemoryProfile; }
}

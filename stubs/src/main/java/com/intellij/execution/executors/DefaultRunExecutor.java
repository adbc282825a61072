// Stand-in for the platform's Run executor.
package com.intellij.execution.executors;

import com.intellij.execution.Executor;

public class DefaultRunExecutor extends Executor {
  public static final String EXECUTOR_ID = "Run";
  private static final DefaultRunExecutor INSTANCE = new DefaultRunExecutor();

  /**
   * One fixed instance, where the platform looks the executor up among the registered ones.
   */
  public static Executor getRunExecutorInstance() { return INSTANCE; }

  @Override public String getId() { return EXECUTOR_ID; }
}

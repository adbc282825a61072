/*
 * Program runner for the "Valgrind" executor. It accepts a profile only when the executor id
 * matches, the CLion Valgrind applicability rule allows it, and CidrRunner also accepts it.
 * Execution records usage and then defers to the base runner.
 */
package com.intellij.clion.profiling.valgrind;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.util.concurrency.ThreadingAssertions;
import com.intellij.util.concurrency.annotations.RequiresEdt;
import com.jetbrains.cidr.execution.CidrRunner;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ValgrindRunner extends CidrRunner {

  @NotNull
  public static final String RUNNER_ID = "ValgrindRunner";

  @Override
  public boolean canRun(@NotNull String executorId, @NotNull RunProfile profile) {
    // Because && short-circuits, the cheap executor-id comparison runs first, then the type checks
    // and disabler scan, and the base runner's check runs last.
    return "Valgrind".equals(executorId) &&
           CLionValgrindExecutionContext.isApplicableForConfiguration(profile) &&
           super.canRun(executorId, profile);
  }

  @Override
  @RequiresEdt
  protected @Nullable RunContentDescriptor doExecute(@NotNull RunProfileState state,
                                                     @NotNull ExecutionEnvironment env)
    throws ExecutionException {
    // Fails fast when called off the event dispatch thread, enforcing the @RequiresEdt contract at
    // run time.
    ThreadingAssertions.assertEventDispatchThread();
    // Usage is recorded before launching, so it is counted even if super.doExecute throws.
    triggerUsage(env.getRunnerAndConfigurationSettings());
    return super.doExecute(state, env);
  }

  @Override
  public @NotNull String getRunnerId() {
    return RUNNER_ID;
  }
}

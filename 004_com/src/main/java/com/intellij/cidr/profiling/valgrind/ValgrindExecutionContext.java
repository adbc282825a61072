/*
 * Answers three questions about a run configuration for Valgrind by forwarding each static call to
 * the application service registered for this class. Callers use only the static methods, and each
 * one passes its arguments unchanged to the matching abstract doCheck method, so the
 * implementation decides every answer.
 */
package com.intellij.cidr.profiling.valgrind;

import com.intellij.cidr.profiling.memory.MemoryProfileEnvironment;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.openapi.application.ApplicationManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the IDE that hosts Valgrind decides about its run configurations; its implementation is the application
 * service registered for this class.
 */
public abstract class ValgrindExecutionContext {
  public abstract boolean doCheckCompiledWithSanitizerSwitch(@NotNull RunConfigurationBase configuration);

  public abstract boolean doCheckIsApplicableFor(@NotNull RunConfigurationBase configuration);

  /**
   * Implementations must accept a null runnerSettings, since isEnabledFor passes it through
   * exactly as it was given.
   */
  public abstract boolean doCheckIsEnabledFor(@NotNull RunConfigurationBase configuration,
                                              @NotNull MemoryProfileEnvironment environment,
                                              @Nullable RunnerSettings runnerSettings);

  /**
   * Looks the service up on each call rather than caching it, so every static method reaches
   * whatever implementation the application provides at that moment.
   */
  private static @NotNull ValgrindExecutionContext getInstance() {
    return ApplicationManager.getApplication().getService(ValgrindExecutionContext.class);
  }

  public static boolean compiledWithSanitizerSwitch(@NotNull RunConfigurationBase configuration) {
    return getInstance().doCheckCompiledWithSanitizerSwitch(configuration);
  }

  public static boolean isApplicableFor(@NotNull RunConfigurationBase configuration) {
    return getInstance().doCheckIsApplicableFor(configuration);
  }

  public static boolean isEnabledFor(@NotNull RunConfigurationBase configuration, @NotNull MemoryProfileEnvironment environment,
                                     @Nullable RunnerSettings runnerSettings) {
    return getInstance().doCheckIsEnabledFor(configuration, environment, runnerSettings);
  }
}

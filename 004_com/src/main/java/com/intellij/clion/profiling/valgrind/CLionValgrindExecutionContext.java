/*
 * Decides, for CLion, whether Valgrind can be used with a run configuration, whether it is
 * enabled, and whether the binary was built with a sanitizer switch. The static applicability rule
 * is shared with ValgrindRunner.canRun, so the runner and this context accept the same
 * configurations.
 */
package com.intellij.clion.profiling.valgrind;

import com.intellij.cidr.profiling.memory.MemoryProfileEnvironment;
import com.intellij.cidr.profiling.valgrind.ValgrindDisabler;
import com.intellij.cidr.profiling.valgrind.ValgrindExecutionContext;
import com.intellij.clion.profiling.sanitizers.SanitizersUtil;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cidr.cpp.execution.coredump.CidrCoreDumpRunConfiguration;
import com.jetbrains.cidr.cpp.execution.gdbserver.GdbServerRunConfiguration;
import com.jetbrains.cidr.lang.workspace.OCRunConfiguration;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @see ValgrindExecutionContext
 */
public class CLionValgrindExecutionContext extends ValgrindExecutionContext {

  @Override
  public boolean doCheckCompiledWithSanitizerSwitch(@NotNull RunConfigurationBase configuration) {
    // Only OCRunConfiguration can be checked for sanitizer flags; any other configuration type
    // yields false without consulting SanitizersUtil.
    return configuration instanceof OCRunConfiguration && SanitizersUtil.compiledWithSanitizeSwitch((OCRunConfiguration)configuration);
  }

  @Override
  public boolean doCheckIsApplicableFor(@NotNull RunConfigurationBase configuration) {
    return isApplicableForConfiguration(configuration);
  }

  @Override
  public boolean doCheckIsEnabledFor(@NotNull RunConfigurationBase configuration,
                                     @NotNull MemoryProfileEnvironment environment,
                                     @Nullable RunnerSettings runnerSettings) {
    // Enabled unconditionally, ignoring environment and runner settings, so all gating comes from
    // applicability.
    return true;
  }

  /**
   * Takes a RunProfile rather than a RunConfigurationBase so that ValgrindRunner.canRun can apply
   * the same rule to the profile it receives.
   */
  public static boolean isApplicableForConfiguration(@NotNull RunProfile configuration) {
    // Gdbserver and core dump configurations are rejected first, then each registered
    // ValgrindDisabler is asked, and any single one returning true rejects the configuration; with
    // no disablers registered only the two type checks decide.
    return !(configuration instanceof GdbServerRunConfiguration) &&
           !(configuration instanceof CidrCoreDumpRunConfiguration) &&
           !ContainerUtil.exists(ValgrindDisabler.EP_NAME.getExtensionList(), (valgrindDisabler) -> valgrindDisabler.disableValgrindFor(configuration));
  }
}

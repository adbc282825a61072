/*
 * Plugs Valgrind into the CIDR run configuration extension hooks by forwarding every call to a
 * ValgrindConfigurationExtensionBase. isApplicableFor and isEnabledFor decide whether the
 * extension takes part. patchCommandLine, patchCommandLineState and attachToProcess act on the
 * launch and on the started process. Every hook that receives a CidrToolEnvironment wraps it in a
 * CLionMemoryProfileEnvironment before delegating, so the shared base code never sees the CIDR
 * tool environment type directly.
 */
package com.intellij.clion.profiling.valgrind;

import com.intellij.cidr.profiling.valgrind.ValgrindConfigurationExtensionBase;
import com.intellij.clion.profiling.memory.CLionMemoryProfileEnvironment;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.CommandLineState;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.process.ProcessHandler;
import com.jetbrains.cidr.execution.CidrRunConfigurationExtensionBase;
import com.jetbrains.cidr.execution.ConfigurationExtensionContext;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;
import com.jetbrains.cidr.lang.workspace.OCRunConfiguration;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ValgrindConfigurationExtension extends CidrRunConfigurationExtensionBase {

  /**
   * One delegate per extension instance, used by all five overrides, so any state the base class
   * keeps is shared across them.
   */
  private final ValgrindConfigurationExtensionBase myDelegate = new ValgrindConfigurationExtensionBase();

  @Override
  public boolean isApplicableFor(@NotNull OCRunConfiguration configuration) {
    // Applicability needs no environment, so the configuration is passed through unwrapped.
    return myDelegate.isApplicableFor(configuration);
  }

  @Override
  public boolean isEnabledFor(@NotNull OCRunConfiguration applicableConfiguration,
                              @NotNull CidrToolEnvironment environment,
                              @Nullable RunnerSettings runnerSettings) {
    // A fresh CLionMemoryProfileEnvironment wrapper is built on each call rather than cached, so
    // no wrapper object is carried over between this check and the later patch or attach calls.
    return myDelegate.isEnabledFor(applicableConfiguration, new CLionMemoryProfileEnvironment(environment), runnerSettings);
  }

  @Override
  public void patchCommandLine(@NotNull OCRunConfiguration configuration,
                               @Nullable RunnerSettings runnerSettings,
                               @NotNull CidrToolEnvironment environment,
                               @NotNull GeneralCommandLine cmdLine,
                               @NotNull String runnerId,
                               @NotNull ConfigurationExtensionContext context) throws ExecutionException {
    // Arguments keep their order apart from the wrapped environment, and an ExecutionException
    // thrown by the delegate propagates unchanged to the caller of this hook.
    myDelegate.patchCommandLine(configuration, runnerSettings, new CLionMemoryProfileEnvironment(environment), cmdLine, runnerId, context);
  }

  @Override
  public void attachToProcess(@NotNull OCRunConfiguration configuration,
                              @NotNull ProcessHandler processHandler,
                              @NotNull CidrToolEnvironment environment,
                              @Nullable RunnerSettings runnerSettings,
                              @NotNull String runnerId,
                              @NotNull ConfigurationExtensionContext context) {
    // The process handler is handed straight to the delegate together with a newly wrapped
    // environment.
    myDelegate.attachToProcess(configuration, processHandler, new CLionMemoryProfileEnvironment(environment), runnerSettings, runnerId, context);
  }

  @Override
  public void patchCommandLineState(@NotNull OCRunConfiguration configuration,
                                    @Nullable RunnerSettings runnerSettings,
                                    @NotNull CidrToolEnvironment environment,
                                    @Nullable File projectBaseDir,
                                    @NotNull CommandLineState state,
                                    @NotNull String runnerId,
                                    @NotNull ConfigurationExtensionContext context) {
    // projectBaseDir is nullable and is forwarded as is, leaving null handling to the delegate.
    myDelegate.patchCommandLineState(configuration, runnerSettings, new CLionMemoryProfileEnvironment(environment), projectBaseDir, state, runnerId, context);
  }
}

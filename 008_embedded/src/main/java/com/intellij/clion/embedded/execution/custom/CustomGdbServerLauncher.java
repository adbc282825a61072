/*
 * Launches the GDB server of a custom GDB server run configuration through GdbServerLauncher and
 * changes three things. The server's arguments come from the configuration's program parameters.
 * Each process start is reported to EmbeddedUsagesCollector with the kind "custom" before the base
 * class creates the process. A reset-MCU action joins the run's extra actions when the
 * configuration holds a non-blank reset command.
 */
package com.intellij.clion.embedded.execution.custom;

import com.intellij.clion.embedded.EmbeddedUsagesCollector;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.CommandLineState;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.openapi.actionSystem.AnAction;
import com.jetbrains.cidr.cpp.execution.gdbserver.GdbServerLauncher;
import com.jetbrains.cidr.cpp.execution.gdbserver.GdbServerRunConfiguration;
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Starts the GDB server the custom configuration names, with its program arguments, and offers the reset action.
 */
public class CustomGdbServerLauncher extends GdbServerLauncher {
  public CustomGdbServerLauncher(@NotNull ExecutionEnvironment environment,
                                 @NotNull CustomGdbServerRunConfiguration configuration,
                                 @NotNull CPPToolchains.Toolchain toolchain) {
    super(environment, configuration, toolchain);
  }

  @Override
  public @NotNull CustomGdbServerRunConfiguration getConfiguration() {
    // The constructor only accepts a CustomGdbServerRunConfiguration, and that is what it hands to
    // the base, so this cast relies on the base returning that same object.
    return (CustomGdbServerRunConfiguration)super.getConfiguration();
  }

  @Override
  protected @NotNull String getGdbServerParameters(@NotNull GdbServerRunConfiguration configuration) {
    String parameters = configuration.getProgramParameters();
    // With no program parameters the server gets an empty string rather than null, so it starts
    // without extra arguments.
    return parameters == null ? "" : parameters;
  }

  @Override
  public @NotNull ProcessHandler createProcess(@NotNull CommandLineState state) throws ExecutionException {
    EmbeddedUsagesCollector.triggerGdbServerRun(getProject(), "custom");
    return super.createProcess(state);
  }

  @Override
  protected void collectAdditionalActions(@NotNull CommandLineState state,
                                          @NotNull ProcessHandler handler,
                                          @NotNull ExecutionConsole console,
                                          @NotNull List<? super AnAction> actions) throws ExecutionException {
    super.collectAdditionalActions(state, handler, console, actions);
    // Runs after the inherited actions, so the reset action comes last; for a blank command
    // addResetMcuAction adds nothing.
    McuResetAction.addResetMcuAction(actions, handler, getConfiguration().getResetCommand());
  }
}

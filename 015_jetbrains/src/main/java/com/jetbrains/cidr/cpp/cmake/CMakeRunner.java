package com.jetbrains.cidr.cpp.cmake;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.BaseProcessHandler;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.Key;
import com.jetbrains.cidr.cpp.CPPLog;
import com.jetbrains.cidr.cpp.toolchains.CPPBuildUtil;
import org.jetbrains.annotations.NotNull;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs cmake (or a tool that drives cmake) for one generation directory and collects what it printed.
 */
public final class CMakeRunner {
  private static boolean ourEmulateCMakeExecutionErrorInTests;

  private CMakeRunner() {
  }

  /** Sees the process of a cmake run before it starts. */
  @FunctionalInterface
  public interface Listener {
    void attachTo(@NotNull ProcessHandler handler);
  }

  /** The merged output and the exit code of a finished run. */
  public static final class CMakeOutput {
    private final int myExitCode;
    private final @NotNull String myOutput;

    public CMakeOutput(int exitCode, @NotNull String output) {
      myExitCode = exitCode;
      myOutput = output;
    }

    public int getExitCode() {
      return myExitCode;
    }

    public @NotNull String getOutput() {
      return myOutput;
    }

    /** The messages cmake reported: the paragraphs of the output that start with "CMake Error" or "CMake Warning". */
    public @NotNull String getDiagnostics() {
      StringBuilder result = new StringBuilder();
      for (String paragraph : myOutput.split("\\R\\s*\\R")) {
        if (paragraph.startsWith("CMake Error") || paragraph.startsWith("CMake Warning")) result.append(paragraph).append("\n\n");
      }
      return result.toString().trim();
    }
  }

  public static boolean getEmulateCMakeExecutionErrorInTests() {
    return ourEmulateCMakeExecutionErrorInTests;
  }

  public static void setEmulateCMakeExecutionErrorInTests(boolean emulate) {
    ourEmulateCMakeExecutionErrorInTests = emulate;
  }

  /**
   * `cmake [options] -S <project> -B <output>` (or `cmake [options] <project>` run in the output directory
   * for cmake older than 3.13).
   */
  public static @NotNull CMakeOutput runCMake(@NotNull CMakeRunnerStep.Parameters parameters) throws CMakeException {
    String cmake = parameters.getEnvironment().getCMakeExecutablePath();
    if (cmake == null) throw new CMakeException("CMake executable not found");
    List<String> args = new ArrayList<>(parameters.getParameters());
    String projectDir = parameters.getEnvironment().toEnvPath(parameters.getProjectDir().toString());
    if (parameters.isUseSBSyntax()) {
      args.add("-S");
      args.add(projectDir);
      args.add("-B");
      args.add(parameters.getEnvironment().toEnvPath(parameters.getOutputDir().toString()));
    }
    else {
      args.add(projectDir);
    }
    GeneralCommandLine commandLine = CPPBuildUtil.buildCommandLine(parameters.getEnvironment(), cmake, parameters.getOutputDir(), args,
                                                                   parameters.isPassSystemEnvironment(),
                                                                   parameters.getAdditionalEnvironment(), true);
    return runCMakeBasedTool(parameters, commandLine);
  }

  /** Starts the command line, lets the parameters' listener attach, and waits for the end (or the cancel of the run's progress). */
  public static @NotNull CMakeOutput runCMakeBasedTool(@NotNull CMakeRunnerStep.Parameters parameters,
                                                       @NotNull GeneralCommandLine commandLine) throws CMakeException {
    if (ourEmulateCMakeExecutionErrorInTests) throw new CMakeException("Emulated CMake execution error");
    CPPLog.LOG.info("Running: " + commandLine.getCommandLineString());
    Process process;
    try {
      process = commandLine.createProcess();
    }
    catch (ExecutionException e) {
      throw new CMakeException(e);
    }
    BaseProcessHandler<Process> handler = new BaseProcessHandler<>(process, commandLine.getCommandLineString(), StandardCharsets.UTF_8);
    StringBuilder output = new StringBuilder();
    handler.addProcessListener(new ProcessListener() {
      @Override
      public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
        synchronized (output) {
          output.append(event.getText());
        }
      }
    });
    parameters.getListener().attachTo(handler);
    handler.startNotify();
    // A cancelled reload stops cmake at once instead of waiting for its end.
    try {
      while (!handler.waitFor(100)) ProgressManager.checkCanceled();
    }
    catch (ProcessCanceledException e) {
      handler.destroyProcess();
      throw e;
    }
    Integer exitCode = handler.getExitCode();
    synchronized (output) {
      return new CMakeOutput(exitCode == null ? -1 : exitCode, output.toString());
    }
  }
}

/*
 * Starts OpenOCD for a board in two ways: as a one-shot flasher, and as the GDB server behind a
 * debug session. createProcess runs OpenOCD with all ports disabled. It programs the built binary,
 * resets the target and shuts down, and it reports success when the process exits with code 0.
 * getGdbServerParameters instead builds the server's command line with the configured GDB and
 * telnet ports, an optional program step, the configured reset command and a final echo that
 * OpenOcdListener watches for. Both paths take the board config file and the run file from the
 * same configuration.
 */
package com.intellij.clion.embedded.execution;

import com.intellij.clion.embedded.EmbeddedBundle;
import com.intellij.clion.embedded.EmbeddedUsagesCollector;
import com.intellij.clion.embedded.execution.custom.McuResetAction;
import com.intellij.clion.embedded.execution.ui.EmbeddedMessages;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.CommandLineState;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.PtyCommandLine;
import com.intellij.execution.filters.TextConsoleBuilder;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.xdebugger.XDebugSession;
import com.jetbrains.cidr.cpp.execution.gdbserver.GdbServerLauncher;
import com.jetbrains.cidr.cpp.execution.gdbserver.GdbServerRunConfiguration;
import com.jetbrains.cidr.cpp.execution.gdbserver.Utils;
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains;
import com.jetbrains.cidr.execution.RunParameters;
import com.jetbrains.cidr.execution.debugger.remote.CidrRemoteDebugParameters;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

class OpenOcdLauncher extends GdbServerLauncher {
  OpenOcdLauncher(@NotNull ExecutionEnvironment environment,
                  @NotNull OpenOcdConfiguration configuration,
                  @NotNull CPPToolchains.Toolchain toolchain) {
    super(environment, configuration, toolchain);
  }

  @Override
  public @NotNull OpenOcdConfiguration getConfiguration() {
    return (OpenOcdConfiguration)super.getConfiguration();
  }

  @Override
  public @NotNull ProcessHandler createProcess(@NotNull CommandLineState state) throws ExecutionException {
    final OpenOcdConfiguration configuration = getConfiguration();
    File exe = new File(configuration.getServerExecutable());
    File binFile = getRunFileAndEnvironment().first;
    // The built run file must exist before anything starts; a missing file stops the launch with
    // an error naming its path.
    if (!binFile.exists()) {
      throw new ExecutionException(EmbeddedBundle.message("openocd.invalid.run.file", binFile.getPath()));
    }
    // Without a board config file OpenOCD has no target to talk to, so a null or empty value is
    // rejected up front.
    if (StringUtil.isEmpty(configuration.getBoardConfigFile())) {
      throw new ExecutionException(EmbeddedBundle.message("openocd.board.config.not.defined"));
    }
    File script = OpenOcdConfiguration.requireAndReport(getProject(), OpenOcdConfiguration.findOcdScripts(exe));
    // Separators become forward slashes, so a Windows path such as C:\fw\app.elf is passed as
    // "C:/fw/app.elf" and its backslashes are not read as Tcl escapes inside the quoted program
    // command.
    String commandToBurn =
      "program \"" + binFile.getAbsolutePath().replace(File.separatorChar, '/') + "\"";
    // The -c commands run in order: the ports are turned off so this run binds no network ports,
    // then come program, reset and shutdown, so OpenOCD exits by itself once the board is flashed
    // and restarted.
    GeneralCommandLine commandLine = new PtyCommandLine()
      .withExePath(exe.getAbsolutePath())
      .withWorkingDirectory(exe.getParentFile().toPath())
      .withParentEnvironmentType(GeneralCommandLine.ParentEnvironmentType.CONSOLE)
      .withParameters("-s", script.getAbsolutePath(), "-f", configuration.getBoardConfigFile())
      .withParameters("-c", "tcl_port disabled", "-c", "gdb_port disabled", "-c", "telnet_port disabled")
      .withParameters("-c", commandToBurn, "-c", "reset", "-c", "shutdown");
    OSProcessHandler processHandler = new OSProcessHandler(commandLine);
    processHandler.addProcessListener(new ProcessListener() {
      @Override
      public void processTerminated(@NotNull ProcessEvent event) {
        // Only a zero exit code shows the success notice; a failing run leaves its output in the
        // console without one.
        if (event.getExitCode() == 0) {
          EmbeddedMessages.showSuccessfulDownloadNotification(getProject());
        }
      }
    });
    return processHandler;
  }

  @Override
  protected @NotNull String getGdbServerParameters(@NotNull GdbServerRunConfiguration configuration) throws ExecutionException {
    OpenOcdConfiguration ocdConfiguration = (OpenOcdConfiguration)configuration;
    File exe = new File(configuration.getServerExecutable());
    // Builds one string; for example, with GDB port 3333 and telnet port 4444 it reads -c
    // "tcl_port disabled" -c "gdb_port 3333" -c "telnet_port 4444" -s "<scripts>" -f "<board
    // cfg>", and later steps append further -c commands.
    String parameters = String.format(Locale.ROOT, "-c \"tcl_port disabled\" " +
                                                   " -c \"gdb_port %d\"" +
                                                   "  -c \"telnet_port %d\"" +
                                                   " -s \"%s\" -f \"%s\"",
                                      ocdConfiguration.getGdbPort(),
                                      ocdConfiguration.getTelnetPort(),
                                      OpenOcdConfiguration.findOcdScripts(exe).getAbsolutePath(),
                                      ocdConfiguration.getBoardConfigFile());
    File binFile = getRunFileAndEnvironment().first;
    // ALWAYS uploads every time. UPDATED_ONLY uploads only when Utils.isLatestUploaded reports the
    // file as not yet uploaded. Any other download type leaves the path null, so no program
    // command is added.
    String filePathToUpload = switch (configuration.getDownloadType()) {
      case ALWAYS -> binFile.getAbsolutePath();
      case UPDATED_ONLY -> !Utils.isLatestUploaded(binFile) ? binFile.getAbsolutePath() : null;
      default -> null;
    };
    if (filePathToUpload != null) {
      // Braces keep the path a single Tcl word even if it holds spaces, and forward slashes avoid
      // backslash escapes.
      String path = filePathToUpload.replace(File.separatorChar, '/');
      parameters += String.format(Locale.ROOT, " -c \"program {%s}\"", path);
    }
    String resetCommand = getConfiguration().getResetType().getCommand();
    // A null or blank reset command is skipped rather than sent as an empty -c argument.
    if (!StringUtil.isEmptyOrSpaces(resetCommand)) {
      parameters += String.format(Locale.ROOT, " -c \"%s\"", resetCommand);
    }
    // The echo must stay last: OpenOcdListener completes its result when the echoed stamp appears,
    // which happens only after the earlier commands have run.
    return parameters + " -c \"" + OpenOcdListener.READY_COMMAND + "\"";
  }

  @Override
  protected @NotNull OpenOcdGdbProcess createGdbServerProcess(@NotNull RunParameters runParameters,
                                                              @NotNull CidrRemoteDebugParameters remoteParameters,
                                                              @NotNull XDebugSession session,
                                                              @NotNull TextConsoleBuilder consoleBuilder) throws ExecutionException {
    // Records a usage event tagged "openocd" before creating the process that drives the debug
    // session.
    EmbeddedUsagesCollector.triggerGdbServerRun(getProject(), "openocd");
    return new OpenOcdGdbProcess(runParameters, remoteParameters, session, consoleBuilder);
  }

  @Override
  protected void collectAdditionalActions(@NotNull CommandLineState state,
                                          @NotNull ProcessHandler handler,
                                          @NotNull ExecutionConsole console,
                                          @NotNull List<? super AnAction> actions) throws ExecutionException {
    super.collectAdditionalActions(state, handler, console, actions);
    // After the inherited actions, adds a reset action that sends "monitor reset halt", a GDB
    // monitor command passed on to OpenOCD to reset the MCU and stop it.
    McuResetAction.addResetMcuAction(actions, handler, "monitor reset halt");
  }
}

// Stands in for the C/C++ tooling's host machine that is this one, and its process handlers.
package com.jetbrains.cidr.system;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.BaseProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.util.PathMapper;
import com.intellij.util.PathMappingSettings;
import com.intellij.util.system.OS;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class LocalHost implements HostMachine {
  public static final LocalHost INSTANCE = new LocalHost();

  public static class ParameterizedOSProcessHandler extends BaseProcessHandler<Process> {
    public ParameterizedOSProcessHandler(Process process, GeneralCommandLine cl, CidrProcessBuilder.Parameters parameters) {
      super(process, cl.getCommandLineString(), null);
    }
  }

  public static class ParameterizedColoredProcessHandler extends ParameterizedOSProcessHandler {
    public ParameterizedColoredProcessHandler(Process process, GeneralCommandLine cl, CidrProcessBuilder.Parameters parameters) {
      super(process, cl, parameters);
    }
  }

  public static class ParameterizedCapturingProcessHandler extends ParameterizedOSProcessHandler {
    public ParameterizedCapturingProcessHandler(Process process, GeneralCommandLine cl, CidrProcessBuilder.Parameters parameters) {
      super(process, cl, parameters);
    }
  }

  public static class TerminalEmulatorOSProcessHandler extends BaseProcessHandler<Process> {
    public TerminalEmulatorOSProcessHandler(Process process, GeneralCommandLine cl) { super(process, cl.getCommandLineString(), null); }
  }

  @Override public OS getOS() { return OS.CURRENT; }
  @Override public boolean isRemote() { return false; }
  @Override public PathMapper getPathMapper() { return new PathMappingSettings(List.of()); }
  @Override public Path getPath(String first, String... more) { return Path.of(first, more); }

  @Override
  public CidrProcessBuilder createProcessBuilder() {
    return new CidrProcessBuilder() {
      @Override
      public BaseProcessHandler<?> build(GeneralCommandLine cl, Parameters parameters) throws ExecutionException {
        // Every parameter set on the builder is ignored here: the plain process starts without
        // pty, colors or terminal emulation. The product's local host picks a colored, capturing
        // or terminal handler from those parameters.
        return new ParameterizedOSProcessHandler(cl.createProcess(), cl, parameters);
      }
    };
  }

  @Override
  public ProcessOutput runProcess(GeneralCommandLine commandLine, int timeoutMs) throws ExecutionException {
    Process process = commandLine.createProcess();
    try {
      CompletableFuture<byte[]> stderr = CompletableFuture.supplyAsync(() -> {
        try { return process.getErrorStream().readAllBytes(); } catch (IOException e) { return new byte[0]; }
      });
      String stdout = new String(process.getInputStream().readAllBytes());
      // On timeout this stub destroys the process and throws. The platform's capturing handler
      // would instead return the output marked as timed out.
      if (!process.waitFor(timeoutMs, TimeUnit.MILLISECONDS)) {
        process.destroy();
        throw new ExecutionException("Timed out: " + commandLine);
      }
      return new ProcessOutput(stdout, new String(stderr.join()), process.exitValue());
    }
    catch (IOException | InterruptedException e) {
      throw new ExecutionException(e);
    }
  }
}

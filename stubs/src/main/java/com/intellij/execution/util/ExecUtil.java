// Stand-in for the platform's ExecUtil: runs a command line and collects its output.
package com.intellij.execution.util;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessOutput;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Reads stdout and stderr on background threads while waiting, decoding both as UTF-8; on timeout
 * it destroys the process, flags the timeout and sets exit code -1.
 */
public final class ExecUtil {
  private ExecUtil() { }

  public static ProcessOutput execAndGetOutput(GeneralCommandLine commandLine, int timeoutInMilliseconds) throws ExecutionException {
    Process process = commandLine.createProcess();
    CompletableFuture<String> out = CompletableFuture.supplyAsync(() -> read(process.getInputStream()));
    CompletableFuture<String> err = CompletableFuture.supplyAsync(() -> read(process.getErrorStream()));
    ProcessOutput output = new ProcessOutput();
    try {
      if (!process.waitFor(timeoutInMilliseconds, TimeUnit.MILLISECONDS)) {
        process.destroy();
        output.setTimeout();
        output.setExitCode(-1);
      }
      else {
        output.setExitCode(process.exitValue());
      }
      output.appendStdout(out.get(timeoutInMilliseconds, TimeUnit.MILLISECONDS));
      output.appendStderr(err.get(timeoutInMilliseconds, TimeUnit.MILLISECONDS));
    }
    catch (Exception e) {
      throw new ExecutionException(e);
    }
    return output;
  }

  public static ProcessOutput execAndGetOutput(GeneralCommandLine commandLine) throws ExecutionException {
    return execAndGetOutput(commandLine, Integer.MAX_VALUE);
  }

  private static String read(InputStream stream) {
    try (stream) {
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      stream.transferTo(buffer);
      return buffer.toString(StandardCharsets.UTF_8);
    }
    catch (java.io.IOException e) {
      return "";
    }
  }
}

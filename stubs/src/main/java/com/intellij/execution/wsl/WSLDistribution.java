// Stands in for the platform's WSL distribution: runs commands through wsl.exe.
package com.intellij.execution.wsl;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessOutput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * getVersion is fixed at -1; executeOnWsl prefixes wsl.exe -d with the id and throws once the
 * timeout in milliseconds passes.
 */
public class WSLDistribution {
  private final String myMsId;

  public WSLDistribution(String msId) { myMsId = msId; }

  public String getMsId() { return myMsId; }

  /** The WSL version of the distribution; -1: not known (no WSL runs here). */
  public int getVersion() { return -1; }

  public ProcessOutput executeOnWsl(int timeout, String... command) throws ExecutionException {
    List<String> cl = new ArrayList<>(List.of("wsl.exe", "-d", myMsId, "--"));
    cl.addAll(List.of(command));
    try {
      Process process = new ProcessBuilder(cl).start();
      if (!process.waitFor(timeout, TimeUnit.MILLISECONDS)) {
        process.destroy();
        throw new ExecutionException("Timed out: " + cl);
      }
      return new ProcessOutput(new String(process.getInputStream().readAllBytes()), new String(process.getErrorStream().readAllBytes()),
                               process.exitValue());
    }
    catch (IOException | InterruptedException e) {
      throw new ExecutionException(e);
    }
  }
}

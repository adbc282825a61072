// Stand-in for the platform's ProcessOutput: what a finished process printed and its exit code.
package com.intellij.execution.process;

import java.util.Arrays;
import java.util.List;

public class ProcessOutput {
  private final StringBuilder stdout = new StringBuilder();
  private final StringBuilder stderr = new StringBuilder();
  private int exitCode;
  private boolean timeout;
  private boolean cancelled;

  public ProcessOutput() { }

  public ProcessOutput(int exitCode) { this.exitCode = exitCode; }

  public void appendStdout(String text) { stdout.append(text); }

  public void appendStderr(String text) { stderr.append(text); }

  public String getStdout() { return stdout.toString(); }

  public String getStderr() { return stderr.toString(); }

  /**
   * Unlike the platform's, which drops empty lines by default, this split keeps blank lines
   * between others, and empty stdout gives one empty string.
   */
  public List<String> getStdoutLines() { return Arrays.asList(getStdout().split("\\r?\\n")); }

  public int getExitCode() { return exitCode; }

  public void setExitCode(int exitCode) { this.exitCode = exitCode; }

  public boolean isTimeout() { return timeout; }

  public void setTimeout() { timeout = true; }

  public boolean isCancelled() { return cancelled; }

  public void setCancelled() { cancelled = true; }

  public ProcessOutput(String stdout, String stderr, int exitCode) {
    this.stdout.append(stdout);
    this.stderr.append(stderr);
    this.exitCode = exitCode;
  }

  /** True when the process ended in time with exit code 0; otherwise logs what happened. */
  public boolean checkSuccess(com.intellij.openapi.diagnostic.Logger logger) {
    if (timeout || cancelled || exitCode != 0) {
      logger.info("Process failed: exit code " + exitCode + (timeout ? " (timeout)" : "") + "\n" + getStderr());
      return false;
    }
    return true;
  }
}

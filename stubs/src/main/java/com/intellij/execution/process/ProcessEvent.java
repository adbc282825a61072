// Stand-in for the platform's ProcessEvent: text or termination of a process.
package com.intellij.execution.process;

/**
 * Not an EventObject here, unlike the platform's event, so it has no getSource.
 */
public class ProcessEvent {
  private final ProcessHandler source;
  private final String text;
  private final int exitCode;

  public ProcessEvent(ProcessHandler source, String text) { this(source, text, 0); }

  public ProcessEvent(ProcessHandler source, int exitCode) { this(source, null, exitCode); }

  private ProcessEvent(ProcessHandler source, String text, int exitCode) {
    this.source = source;
    this.text = text;
    this.exitCode = exitCode;
  }

  public ProcessHandler getProcessHandler() { return source; }

  public String getText() { return text; }

  public int getExitCode() { return exitCode; }
}

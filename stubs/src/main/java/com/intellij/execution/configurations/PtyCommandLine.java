// Stand-in for the platform's PtyCommandLine: a command line meant to run in a pseudo-terminal (a plain process here).
package com.intellij.execution.configurations;

import java.util.List;

public class PtyCommandLine extends GeneralCommandLine {
  public PtyCommandLine() { }

  public PtyCommandLine(List<String> command) { super(command); }
}

// Stand-in for the debugger's local debug process. No debugger driver runs here: the debugger of the run parameters
// (GDB) runs the installed program in batch mode, prints the threads' backtraces where it stops, and ends with its exit code.
package com.jetbrains.cidr.execution.debugger;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.filters.TextConsoleBuilder;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;
import com.jetbrains.cidr.cpp.execution.debugger.backend.CLionGDBDriverConfiguration;
import com.jetbrains.cidr.execution.RunParameters;

public class CidrLocalDebugProcess extends XDebugProcess {
  private final ProcessHandler myHandler;

  public CidrLocalDebugProcess(RunParameters parameters, XDebugSession session, TextConsoleBuilder consoleBuilder) throws ExecutionException {
    super(session);
    GeneralCommandLine program = parameters.getInstaller().install();
    String debugger = parameters.getDebuggerDriverConfiguration() instanceof CLionGDBDriverConfiguration gdb ? gdb.getDebugger().getPath() : "gdb";
    GeneralCommandLine debug = new GeneralCommandLine(debugger, "-q", "-batch", "-return-child-result", "-ex", "run", "-ex", "thread apply all bt", "--args")
      .withParameters(program.getCommandLineList(null)).withEnvironment(program.getEnvironment())
      .withWorkingDirectory(program.getWorkingDirectory());
    myHandler = new OSProcessHandler(debug);
  }

  @Override
  protected ProcessHandler doGetProcessHandler() { return myHandler; }
}

// Stand-in for the C/C++ language engine's base of compilers: the executable, its working folder, the environment it
// runs in and the temporary files of its probes; CompilerRunner runs a probe in the environment.
package com.jetbrains.cidr.lang.workspace.compiler;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessOutput;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;

import java.io.File;

public abstract class OCCompilerBase implements OCCompiler {
  protected final File myExecutable;
  protected final File myWorkingDirectory;
  protected final CidrToolEnvironment myEnvironment;
  protected final TempFilesPool myTempFilesPool;

  protected OCCompilerBase(File executable, File workingDirectory, CidrToolEnvironment environment, TempFilesPool tempFilesPool) {
    myExecutable = executable;
    myWorkingDirectory = workingDirectory;
    myEnvironment = environment;
    myTempFilesPool = tempFilesPool;
  }

  /** Runs a compiler command line on the environment's host, for at most a minute. */
  public static class CompilerRunner {
    public ProcessOutput run(GeneralCommandLine commandLine, CidrToolEnvironment environment) throws ExecutionException {
      return environment.getHostMachine().runProcess(commandLine, 60_000);
    }
  }
}

// Stands in for the C/C++ tooling's builder of a process on a host machine.
package com.jetbrains.cidr.system;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.BaseProcessHandler;

public abstract class CidrProcessBuilder {
  public static class Parameters {
    boolean emulateTerminal;
    boolean colored;
    boolean capturedOutput;
    boolean pty;
    boolean elevated;
    boolean setupRunDebugEnv;

    public boolean isEmulateTerminal() { return emulateTerminal; }
    public boolean isColored() { return colored; }
    public boolean isCapturedOutput() { return capturedOutput; }
    public boolean isPty() { return pty; }
    public boolean isElevated() { return elevated; }
    public boolean getSetupRunDebugEnv() { return setupRunDebugEnv; }
  }

  protected final Parameters myParameters = new Parameters();

  public CidrProcessBuilder withCapturedOutput(boolean captured) { myParameters.capturedOutput = captured; return this; }

  public CidrProcessBuilder withRunDebugEnvSetup(boolean setup) { myParameters.setupRunDebugEnv = setup; return this; }

  public CidrProcessBuilder withPty(boolean pty) { myParameters.pty = pty; return this; }
  public CidrProcessBuilder withColoredOutput(boolean colored) { myParameters.colored = colored; return this; }
  public CidrProcessBuilder withElevated(boolean elevated) { myParameters.elevated = elevated; return this; }
  public CidrProcessBuilder withEmulateTerminal(boolean emulate) { myParameters.emulateTerminal = emulate; return this; }
  /**
   * In this stub these three setters ignore their argument and return the builder unchanged; the
   * product's builder records each choice in its parameters.
   */
  public CidrProcessBuilder withExternalConsole(boolean external) { return this; }
  public CidrProcessBuilder withSplitToLines(boolean split) { return this; }
  public CidrProcessBuilder withShortLived(boolean shortLived) { return this; }

  public BaseProcessHandler<?> build(GeneralCommandLine commandLine) throws ExecutionException { return build(commandLine, myParameters); }

  public abstract BaseProcessHandler<?> build(GeneralCommandLine commandLine, Parameters parameters) throws ExecutionException;
}

/*
 * Sets up GDB-based C++ debugger tests. Before building a driver configuration, resolving
 * gdbserver or preparing session settings, it first switches the shared test toolchain to its
 * bundled or tool-set GDB. createDriverConfiguration builds a GDB driver configuration from the
 * test project and that toolchain. Its anonymous subclass passes each driver command line through
 * an optional caller-supplied configurator. Remote debug sessions are started from a throwaway
 * remote run configuration that carries the given parameters.
 */
package com.jetbrains.cidr.cpp.execution.debugger.gdb;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.project.Project;
import com.intellij.util.Function;
import com.intellij.util.system.OS;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebugSessionListener;
import com.jetbrains.cidr.ArchitectureType;
import com.jetbrains.cidr.cpp.CPPTestUtil;
import com.jetbrains.cidr.cpp.execution.debugger.CLionDebuggingFixture;
import com.jetbrains.cidr.cpp.execution.debugger.backend.CLionGDBDriverConfiguration;
import com.jetbrains.cidr.cpp.execution.remote.CLionRemoteRunConfiguration;
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains;
import com.jetbrains.cidr.execution.CidrExecutionFixture;
import com.jetbrains.cidr.execution.debugger.DebuggerDriverKind;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration;
import com.jetbrains.cidr.execution.debugger.remote.CidrRemoteDebugParameters;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CLionGDBDebuggingFixture<EXECUTION_FIXTURE extends CidrExecutionFixture<?>> extends CLionDebuggingFixture<EXECUTION_FIXTURE> {

  public CLionGDBDebuggingFixture(@NotNull EXECUTION_FIXTURE fixture) {
    super(DebuggerDriverKind.GDB, fixture);
  }

  @Override
  @NotNull
  public DebuggerDriverConfiguration createDriverConfiguration(@Nullable Function.Mono<GeneralCommandLine> driverCommandLineConfigurator) {
    // The toolchain must be switched before getTestToolchain() is read below, so the new
    // configuration already sees the GDB setting.
    CPPTestUtil.changeTestToolchain(toolchain -> toolchain.setBundledOrToolSetGDB());
    // Terminal emulation is enabled only for a local, non-Windows host. For example, a local Linux
    // host gives true, while a Windows host or any remote host gives false.
    boolean emulateTerminal = !(getEnvironment().getHostMachine().getOS() == OS.Windows) && (!getEnvironment().getHostMachine().isRemote());
    return new CLionGDBDriverConfiguration(myExecutionFixture.getProjectFixture().getProject(), CPPTestUtil.getTestToolchain(), false,
                                           emulateTerminal) {
      @Override
      public @NotNull GeneralCommandLine createDriverCommandLine(@NotNull DebuggerDriver driver,
                                                                 @NotNull ArchitectureType architectureType)
        throws ExecutionException {
        GeneralCommandLine commandLine = super.createDriverCommandLine(driver, architectureType);
        // The configurator's return value replaces the command line built by the superclass. It
        // can therefore return a new object instead of editing the one it receives.
        if (driverCommandLineConfigurator != null) {
          commandLine = driverCommandLineConfigurator.fun(commandLine);
        }
        return commandLine;
      }
    };
  }

  @Override
  protected void configureDebugSessionSettings() {
    // Session settings for this fixture come down to making sure the test toolchain uses GDB.
    CPPTestUtil.changeTestToolchain(toolchain -> toolchain.setBundledOrToolSetGDB());
  }

  @Override
  public @NotNull File getGdbserverExecutable() {
    // The toolchain is switched first so that the superclass looks up gdbserver from the GDB setup
    // rather than whatever debugger was set before.
    CPPTestUtil.changeTestToolchain(toolchain -> toolchain.setBundledOrToolSetGDB());
    return super.getGdbserverExecutable();
  }

  @Override
  protected @NotNull
  XDebugSession doConnectRemoteDebugSession(Project project, CidrRemoteDebugParameters params, XDebugSessionListener... listener) throws Exception {
    // The run configuration named "tmp" exists only to carry the remote parameters into
    // startRunDebug, which launches it in debug mode through DEBUG_STARTER with the given
    // listeners.
    CLionRemoteRunConfiguration remoteRunConfiguration = new CLionRemoteRunConfiguration(project, "tmp");
    remoteRunConfiguration.setParams(params);
    return myExecutionFixture.startRunDebug(remoteRunConfiguration, null, false, myExecutionFixture.DEBUG_STARTER, listener);
  }
}

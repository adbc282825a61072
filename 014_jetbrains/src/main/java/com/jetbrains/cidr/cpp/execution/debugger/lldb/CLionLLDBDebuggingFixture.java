/*
 * Sets up LLDB-based C++ debugger tests. The driver configuration uses an optional override
 * toolchain, or the shared test toolchain if none is set. It stores under IS_BUNDLED_LLDB whether
 * the LLDB framework it resolves is the bundled one. A custom LLDB path is read from the
 * "cpp.test.customLLDBPath" system property in setUp and can be changed later through the setter.
 * configureDebugSessionSettings sets the test toolchain's debugger to that custom LLDB, or to the
 * bundled LLDB when no path is set, inside a toolchain update block.
 */
package com.jetbrains.cidr.cpp.execution.debugger.lldb;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.util.Function;
import com.intellij.util.system.OS;
import com.jetbrains.cidr.ArchitectureType;
import com.jetbrains.cidr.cpp.CPPTestUtil;
import com.jetbrains.cidr.cpp.execution.debugger.CLionDebuggingFixture;
import com.jetbrains.cidr.cpp.execution.debugger.backend.CLionLLDBDriverConfiguration;
import com.jetbrains.cidr.cpp.toolchains.CPPDebugger;
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains;
import com.jetbrains.cidr.execution.CidrExecutionFixture;
import com.jetbrains.cidr.execution.debugger.CidrDebuggerTestCase;
import com.jetbrains.cidr.execution.debugger.DebuggerDriverKind;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CLionLLDBDebuggingFixture<EXECUTION_FIXTURE extends CidrExecutionFixture<?>> extends CLionDebuggingFixture<EXECUTION_FIXTURE> {

  /**
   * Null means createDriverConfiguration falls back to CPPTestUtil.getTestToolchain().
   */
  private CPPToolchains.Toolchain myToolchain;
  @Nullable
  private String                  myCustomLLDBPath;

  public CLionLLDBDebuggingFixture(@NotNull EXECUTION_FIXTURE fixture) {
    super(DebuggerDriverKind.LLDB, fixture);
  }

  @Override
  public void setUp() {
    super.setUp();
    // This assignment always runs, so any path set through setCustomLLDBPath before setUp is
    // replaced, possibly by null.
    myCustomLLDBPath = System.getProperty("cpp.test.customLLDBPath");
  }

  @Override
  @NotNull
  public DebuggerDriverConfiguration createDriverConfiguration(@Nullable Function.Mono<GeneralCommandLine> driverCommandLineConfigurator) {
    CPPToolchains.Toolchain toolchain = myToolchain == null ? CPPTestUtil.getTestToolchain() : myToolchain;
    // Terminal emulation depends only on the host OS, so it is enabled on any non-Windows host,
    // remote ones included.
    return new CLionLLDBDriverConfiguration(myExecutionFixture.getProjectFixture().getProject(), toolchain, false,
                                         getEnvironment().getHostMachine().getOS() != OS.Windows) {
      {
        // The instance initializer runs after the superclass constructor, so the framework lookups
        // work here. The flag is true when the resolved framework file and the bundled one are the
        // same file for the default target architecture.
        putUserData(CidrDebuggerTestCase.IS_BUNDLED_LLDB, FileUtil.filesEqual(getLLDBFrameworkFile(getDefaultTargetArchitecture()),
                                                                              getBundledLLDBFrameworkFile(getDefaultTargetArchitecture())));
      }

      @Override
      public @NotNull GeneralCommandLine createDriverCommandLine(@NotNull DebuggerDriver driver,
                                                                 @NotNull ArchitectureType architectureType)
        throws ExecutionException {
        GeneralCommandLine commandLine = super.createDriverCommandLine(driver, architectureType);
        // The configurator's return value replaces the command line built by the superclass.
        if (driverCommandLineConfigurator != null) {
          commandLine = driverCommandLineConfigurator.fun(commandLine);
        }
        return commandLine;
      }
    };
  }

  @Override
  protected void configureDebugSessionSettings() {
    CPPToolchains.getInstance().beginUpdate();
    // The finally block keeps beginUpdate and endUpdate paired even if setting the debugger
    // throws.
    try {
      if (myCustomLLDBPath != null) {
        CPPTestUtil.getTestToolchain().setDebugger(CPPDebugger.customLldb(myCustomLLDBPath));
      }
      else {
        CPPTestUtil.getTestToolchain().setDebugger(CPPDebugger.bundledLldb());
      }
    }
    finally {
      CPPToolchains.getInstance().endUpdate();
    }
  }

  /**
   * The new toolchain is used by the next createDriverConfiguration call; passing null restores
   * the test toolchain.
   */
  public void setToolchain(@Nullable CPPToolchains.Toolchain toolchain) {
    myToolchain = toolchain;
  }

  /**
   * This only affects configureDebugSessionSettings calls made after setUp has run.
   */
  public void setCustomLLDBPath(@Nullable String customLLDBPath) {
    myCustomLLDBPath = customLLDBPath;
  }

  @Nullable
  public String getCustomLLDBPath() {
    return myCustomLLDBPath;
  }
}

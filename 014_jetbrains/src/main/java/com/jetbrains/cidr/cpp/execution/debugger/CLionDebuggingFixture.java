/*
 * Configures the shared C/C++ debugger test fixture for the environment returned by
 * CPPTestUtil.getTestCPPEnvironment(), deriving target architecture, the gdbserver location, the
 * path form passed to the debuggee and several feature flags from that environment. The two fixup
 * methods attach an optional pre-assert consumer to debugger-state and driver-event filters; each
 * consumer hands flakyCondition a description and a test of whether the observed event matches a
 * known misreport for the host OS and driver kind, or for Cygwin. State pre-asserts read the
 * session's current suspend context through nullable helpers, so they evaluate to false when no
 * CidrSuspendContext is active.
 */
package com.jetbrains.cidr.cpp.execution.debugger;

import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.system.CpuArch;
import com.intellij.util.system.OS;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.jetbrains.cidr.ArchitectureType;
import com.jetbrains.cidr.FlakyConditionKt;
import com.jetbrains.cidr.cpp.CPPTestUtil;
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment;
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet;
import com.jetbrains.cidr.cpp.toolchains.GDB;
import com.jetbrains.cidr.cpp.toolchains.MSVC;
import com.jetbrains.cidr.execution.CidrExecutionFixture;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture;
import com.jetbrains.cidr.execution.debugger.CidrExecutionStack;
import com.jetbrains.cidr.execution.debugger.CidrStackFrame;
import com.jetbrains.cidr.execution.debugger.CidrSuspendContext;
import com.jetbrains.cidr.execution.debugger.CidrSuspensionCause;
import com.jetbrains.cidr.execution.debugger.DebuggerDriverKind;

import java.io.File;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import kotlin.Triple;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CLionDebuggingFixture<EXECUTION_FIXTURE extends CidrExecutionFixture<?>> extends CidrDebuggingFixture<EXECUTION_FIXTURE> {
  public CLionDebuggingFixture(@NotNull DebuggerDriverKind driverKind, EXECUTION_FIXTURE fixture) {
    super(driverKind, fixture);
  }

  @Override
  @NotNull
  public CPPEnvironment getEnvironment() {
    return CPPTestUtil.getTestCPPEnvironment();
  }

  @Override
  @NotNull
  protected ArchitectureType getArchitectureType() {
    // For MSVC the target comes from the toolchain's arch option: its value is split on "_" and
    // the last piece is used, so "x86_amd64" gives "amd64" and a value without "_" is used whole.
    CPPEnvironment environment = getEnvironment();
    if (environment.isMSVC()) {
      List<CPPToolSet.Option> options = environment.getToolchain().getToolSetOptions();
      Triple<MSVC.Arch, MSVC.Platform, MSVC.Version> optionsTriple = MSVC.getOptions(options);
      String value = optionsTriple.getFirst().getValue();
      String targetArch = ContainerUtil.getLastItem(StringUtil.split(value, "_"));
      return ArchitectureType.forArchitecture(targetArch);
    }
    // Every other toolchain is assumed to build for the CPU the test JVM runs on.
    return ArchitectureType.forVmCpuArch(CpuArch.CURRENT);
  }

  @Override
  @NotNull
  public File getGdbserverExecutable() {
    // Fails the test when the environment has no GDB; gdbserver is expected in the same directory
    // as the GDB executable.
    GDB gdb = getEnvironment().getGDB();
    assertNotNull("GDB is not set for tests", gdb);
    return new File(gdb.getExecutable().getParent(), "gdbserver" + (SystemInfo.isWindows ? ".exe" : ""));
  }

  @Override
  @NotNull
  protected String toAppEnvPath(@NotNull String path) {
    // With a MinGW or MSVC test toolchain the path gets system-dependent separators and doubled
    // backslashes; otherwise the environment converts it.
    if (CPPTestUtil.getTestMinGW() != null || CPPTestUtil.getTestMSVC() != null) {
      return StringUtil.escapeBackSlashes(PathUtil.toSystemDependentName(path));
    }
    return getEnvironment().toEnvPath(path);
  }

  @Override
  public boolean isOCDebuggingSupported() {
    return false;
  }

  @Override
  public boolean isTargetInputOutputSupported() {
    // Cygwin environments report no support for target I/O, non-zero exit codes or remote
    // debugging.
    return !getEnvironment().isCygwin();
  }

  @Override
  public boolean isTargetFinishNonZeroExitCodeSupported() {
    return !getEnvironment().isCygwin();
  }

  @Override
  public boolean isRemoteDebugSupported() {
    if (getEnvironment().isCygwin()) {
      return false;
    }
    // Outside Cygwin the decision is left to the base fixture.
    return super.isRemoteDebugSupported();
  }

  @Override
  @NotNull
  public EventFilter<DebuggerState, DebuggerState> fixupDebuggerStateFilter(@NotNull DebuggerState debuggerState) {
    // The consumer is null when no workaround applies for this state, and is passed to
    // withPreAssert as is.
    Consumer<DebuggerState> preAssert = getDebuggerStatePreAssertFor(debuggerState);
    return debuggerState.withPreAssert(preAssert);
  }

  @Nullable
  private Consumer<DebuggerState> getDebuggerStatePreAssertFor(@NotNull DebuggerState debuggerState) {

    // Only PAUSED with the LLDB driver on a Linux or macOS host gets a check here; other OS and
    // driver pairs fall through to the Cygwin test below.
    if (debuggerState == DebuggerState.PAUSED) {
      OS osType = getEnvironment().getHostMachine().getOS();
      if (osType == OS.Linux && myDriverKind == DebuggerDriverKind.LLDB) {
        return event -> {
          CidrSuspensionCause suspensionCause;
          // The assignment inside the condition runs only after the event is confirmed PAUSED, and
          // the null check guards the field reads that follow.
          FlakyConditionKt.flakyCondition("Sometimes the debugger reports a breakpoint as a SIGTRAP signal",
                                          isEvent(event, DebuggerState.PAUSED)
                                          && (suspensionCause = getSuspensionCause()) != null
                                          && suspensionCause.causeType.equals(CidrSuspensionCause.Type.SIGNAL)
                                          && suspensionCause.reason.contains("SIGTRAP"));
        };
      }
      else if (osType == OS.macOS && myDriverKind == DebuggerDriverKind.LLDB) {
        return event -> {
          CidrStackFrame stackFrame;
          FlakyConditionKt.flakyCondition("Sometimes the debugger reports a breakpoint as ThreadStopReasonInvalid",
                                          isEvent(event, DebuggerState.PAUSED)
                                          && (stackFrame = getStackFrame()) != null
                                          && stackFrame.getThreadId() == -1
                                          && stackFrame.getFrameIndex() == -1);
        };
      }
    }

    // While waiting for STOPPED on Cygwin both checks run on each event: an unexpected PAUSED
    // caused by an unknown signal, and a STOPPED whose process exit code is -1.
    if (debuggerState == DebuggerState.STOPPED && getEnvironment().isCygwin()) {
      return event -> {
        CidrSuspensionCause suspensionCause;
        FlakyConditionKt.flakyCondition(
          "Sometimes GDB on Cygwin intercepts a SIGNAL in ntdll!KiRaiseUserExceptionDispatcher",
          isEvent(event, DebuggerState.PAUSED)
          && (suspensionCause = getSuspensionCause()) != null
          && suspensionCause.causeType.equals(CidrSuspensionCause.Type.SIGNAL)
          && suspensionCause.reason.contains("Unknown signal"));

        FlakyConditionKt.flakyCondition(
          "Sometimes GDB on Cygwin reports program as terminated by a real-time signal of the same number as the expected exit code",
          isEvent(event, DebuggerState.STOPPED) && Objects.equals(getSession().getDebugProcess().getProcessHandler().getExitCode(), -1));
      };
    }

    // No workaround for this state or environment.
    return null;
  }

  @Nullable
  private CidrSuspensionCause getSuspensionCause() {
    CidrExecutionStack stack = getExecutionStack();
    return stack == null ? null : stack.getSuspensionCause();
  }

  @Nullable
  private CidrStackFrame getStackFrame() {
    CidrExecutionStack stack = getExecutionStack();
    return stack == null ? null : stack.getTopFrame();
  }

  @Nullable
  private CidrExecutionStack getExecutionStack() {
    // Null whenever the session is not suspended in a CidrSuspendContext, which the pre-asserts
    // above treat as no match.
    XSuspendContext suspendContext = getSession().getSuspendContext();
    if (suspendContext instanceof CidrSuspendContext) {
      return ((CidrSuspendContext)suspendContext).getActiveExecutionStack();
    }
    return null;
  }

  @Override
  @NotNull
  public <T extends DriverEvent> EventFilter<DriverEvent, T> fixupDriverEventFilter(@NotNull DriverEvent.Kind<T> eventKind) {
    // Mirrors fixupDebuggerStateFilter for raw driver events; a null consumer means no workaround.
    Consumer<DriverEvent> preAssert = getDriverEventPreAssertFor(eventKind);
    return eventKind.withPreAssert(preAssert);
  }

  @Nullable
  private Consumer<DriverEvent> getDriverEventPreAssertFor(@NotNull DriverEvent.Kind<?> eventKind) {
    if (eventKind == DriverEvent.Kind.BREAKPOINT) {
      OS osType = getEnvironment().getHostMachine().getOS();
      if (osType == OS.Linux && myDriverKind == DebuggerDriverKind.LLDB) {
        // probeEvent checks whether the event is of the given kind and passes the predicate, so a
        // SIGTRAP signal arriving instead of the expected breakpoint is recognised.
        return event -> FlakyConditionKt.flakyCondition(
          "Sometimes the debugger reports a breakpoint as a SIGTRAP signal",
          probeEvent(event, DriverEvent.Kind.SIGNAL, e -> e.name.equals("SIGTRAP")));
      }
      else if (osType == OS.macOS && myDriverKind == DebuggerDriverKind.LLDB) {
        return event -> FlakyConditionKt.flakyCondition(
          "Sometimes the debugger reports a breakpoint as ThreadStopReasonInvalid",
          probeEvent(event, DriverEvent.Kind.INTERRUPTED, e -> e.stopPlace.thread.getId() == -1 && e.stopPlace.frame.getIndex() == -1));
      }
    }

    // For FINISHED on Cygwin only the unknown-signal case is checked here; the exit-code case
    // exists only in the state filter.
    if (eventKind == DriverEvent.Kind.FINISHED && getEnvironment().isCygwin()) {
      return event -> FlakyConditionKt.flakyCondition(
        "Sometimes GDB on Cygwin intercepts a SIGNAL in ntdll!KiRaiseUserExceptionDispatcher",
        probeEvent(event, DriverEvent.Kind.SIGNAL, e -> e.description != null && e.description.contains("Unknown signal")));
    }
    // All other event kinds, hosts and drivers get no pre-assert.
    return null;
  }
}

/*
 * Base for CMake-backed C++ tests: it builds the project fixture on top of a C++ test data fixture
 * and obtains the shared test C++ environment before the application starts. Three static
 * factories return assumption objects that each wrap a supplier reading that environment. Each
 * check method calls JUnit's Assume, so a test whose host OS, toolset kind or host machine does
 * not match is skipped rather than failed. The supplier is called only inside a check, so the
 * environment is read at check time, not when the object is built.
 */
package com.jetbrains.cidr.cpp;

import com.intellij.util.system.OS;
import com.jetbrains.cidr.CidrCodeInsightFixture;
import com.jetbrains.cidr.CidrTestCase;
import com.jetbrains.cidr.CidrTestDataFixture;
import com.jetbrains.cidr.cpp.cmake.CMakeProjectFixture;
import com.jetbrains.cidr.cpp.execution.CMakeExecutionFixture;
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture;
import com.jetbrains.cidr.system.HostMachine;

import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.junit.Assume;

public abstract class CPPTestCase extends CidrTestCase<CMakeProjectFixture,
                                                       CMakeExecutionFixture,
                                                       CidrDebuggingFixture<CMakeExecutionFixture>,
                                                       CidrCodeInsightFixture> {
  @Override
  protected void initApplication() {
    // The result is dropped; the call is made only for its effect, and it has to come before the
    // base initialization.
    CPPTestUtil.getTestCPPEnvironment();
    super.initApplication();
  }

  @Override
  protected @NotNull CidrTestDataFixture createTestDataFixture() {
    return new CPPTestDataFixture();
  }

  @Override
  protected @NotNull CMakeProjectFixture createProjectFixture() {
    // Reads the myTestDataFixture field, so that field must already be set when this factory runs.
    return new CMakeProjectFixture(myTestDataFixture);
  }

  /**
   * Checks the host operating system; every method asks the supplier again, so each call sees the
   * value current at that moment.
   */
  public static class HostOSAssumption {
    private final @NotNull Supplier<OS> myOSTypeSupplier;

    public HostOSAssumption(@NotNull Supplier<OS> osTypeSupplier) {myOSTypeSupplier = osTypeSupplier;}

    public void isWindows() {
      Assume.assumeTrue("Windows host only", myOSTypeSupplier.get() == OS.Windows);
    }
    /**
     * Any OS other than Windows counts here, macOS included; the condition is the same as in
     * isNotWindows, and only the skip message differs.
     */
    public void isUnix() {
      Assume.assumeTrue("Unix host only", myOSTypeSupplier.get() != OS.Windows);
    }
    public void isLinux() {
      Assume.assumeTrue("Linux host only", myOSTypeSupplier.get() == OS.Linux);
    }
    public void isMac() {
      Assume.assumeTrue("Mac host only", myOSTypeSupplier.get() == OS.macOS);
    }
    public void isNotWindows() {
      Assume.assumeTrue("not for windows host", myOSTypeSupplier.get() != OS.Windows);
    }
  }

  /**
   * Returns a new object on each call; for example, assumeHostOS().isMac() at the top of a test
   * skips that test on a Linux host.
   */
  public static CPPTestCase.@NotNull HostOSAssumption assumeHostOS() {
    return new HostOSAssumption(() -> CPPTestUtil.getTestCPPEnvironment().getHostMachine().getOS());
  }

  /**
   * Checks the kind of the test environment's toolset; the equality and inequality checks compare
   * enum constants by identity.
   */
  public static class ToolSetKindAssumption {
    private final @NotNull Supplier<? extends CPPToolSet.Kind> myToolSetKindSupplier;

    public ToolSetKindAssumption(@NotNull Supplier<? extends CPPToolSet.Kind> toolSetKindSupplier) {
      myToolSetKindSupplier = toolSetKindSupplier;
    }

    public void isWSL() {
      Assume.assumeTrue("WSL only", myToolSetKindSupplier.get() == CPPToolSet.Kind.WSL);
    }
    public void isCygwin() {
      Assume.assumeTrue("Cygwin only", myToolSetKindSupplier.get() == CPPToolSet.Kind.CYGWIN);
    }
    public void isDocker() {
      Assume.assumeTrue("Docker only", myToolSetKindSupplier.get() == CPPToolSet.Kind.DOCKER);
    }
    public void isMSVC() {
      Assume.assumeTrue("MSVC only", myToolSetKindSupplier.get() == CPPToolSet.Kind.MSVC);
    }
    public void isMinGW() {
      Assume.assumeTrue("MinGW only", myToolSetKindSupplier.get() == CPPToolSet.Kind.MINGW);
    }
    public void isSsh() {
      Assume.assumeTrue("Ssh only", myToolSetKindSupplier.get() == CPPToolSet.Kind.SSH);
    }
    public void isSystemWindows() {
      Assume.assumeTrue("SystemWindows only", myToolSetKindSupplier.get() == CPPToolSet.Kind.SYSTEM_WINDOWS_TOOLSET);
    }
    /**
     * Delegates to the kind's own isRemoteLike flag instead of listing kinds here, so
     * CPPToolSet.Kind decides which kinds are remote-like.
     */
    public void isRemoteLike() {
      Assume.assumeTrue("remote-like only", myToolSetKindSupplier.get().isRemoteLike());
    }
    public void isNotWSL() {
      Assume.assumeTrue("not for WSL", myToolSetKindSupplier.get() != CPPToolSet.Kind.WSL);
    }
    public void isNotCygwin() {
      Assume.assumeTrue("not for Cygwin", myToolSetKindSupplier.get() != CPPToolSet.Kind.CYGWIN);
    }
    public void isNotDocker() {
      Assume.assumeTrue("not for Docker", myToolSetKindSupplier.get() != CPPToolSet.Kind.DOCKER);
    }
    public void isNotMSVC() {
      Assume.assumeTrue("not for MSVC", myToolSetKindSupplier.get() != CPPToolSet.Kind.MSVC);
    }
    public void isNotMinGW() {
      Assume.assumeTrue("not for MinGW", myToolSetKindSupplier.get() != CPPToolSet.Kind.MINGW);
    }

    /**
     * Uses assumeFalse, the inverse of isRemoteLike: the test runs only when the flag is false.
     */
    public void isNotRemoteLike() {
      Assume.assumeFalse("not for remote-like", myToolSetKindSupplier.get().isRemoteLike());
    }
  }

  public static @NotNull ToolSetKindAssumption assumeToolSetKind() {
    return new ToolSetKindAssumption(() -> CPPTestUtil.getTestCPPEnvironment().getToolSet().getKind());
  }

  /**
   * Checks properties of the host machine object itself rather than its OS or the toolset.
   */
  public static class HostMachineAssumption {
    private final @NotNull Supplier<? extends HostMachine> myHostMachineSupplier;

    public HostMachineAssumption(@NotNull Supplier<? extends HostMachine> hostMachineSupplier) {
      myHostMachineSupplier = hostMachineSupplier;
    }

    public void isRemote() {
      Assume.assumeTrue("Remote host only", myHostMachineSupplier.get().isRemote());
    }

    public void isNotRemote() {
      Assume.assumeFalse("not for remote host", myHostMachineSupplier.get().isRemote());
    }

    /**
     * Asks the host machine whether it is WSL. This is a different test from
     * ToolSetKindAssumption.isNotWSL, which looks at the toolset kind.
     */
    public void isNotWSL() {
      Assume.assumeFalse("not for WSL", myHostMachineSupplier.get().isWsl());
    }
  }

  public static @NotNull HostMachineAssumption assumeHostMachine() {
    return new HostMachineAssumption(() -> CPPTestUtil.getTestCPPEnvironment().getHostMachine());
  }
}

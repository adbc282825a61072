package com.jetbrains.cidr.cpp;

import com.intellij.idea.Host;
import com.intellij.openapi.util.Version;
import com.jetbrains.cidr.ToolVersion;
import com.jetbrains.cidr.cpp.toolchains.CMakeExecutableTool;
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment;
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet;
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains;
import org.jetbrains.annotations.NotNull;

/**
 * The toolchain tests run with: the default toolchain of the application (started on first use), its environment on
 * this machine, and the version of its cmake, read once by running it.
 */
public final class CPPTestUtil {
  private static volatile ToolVersion ourCMakeVersion;

  private CPPTestUtil() { }

  @NotNull
  public static CPPToolchains.Toolchain getTestToolchain() {
    Host.start();
    CPPToolchains.Toolchain toolchain = CPPToolchains.getInstance().getDefaultToolchain();
    if (toolchain == null) throw new IllegalStateException("No toolchain is configured for tests");
    return toolchain;
  }

  @NotNull
  public static CPPEnvironment getTestCPPEnvironment() {
    return new CPPEnvironment(getTestToolchain());
  }

  @NotNull
  public static CPPToolSet getTestToolSet() {
    return getTestCPPEnvironment().getToolSet();
  }

  /** The test cmake's version; fails when no cmake can be run. */
  @NotNull
  public static ToolVersion getTestCMakeParsedToolVersion() {
    ToolVersion version = ourCMakeVersion;
    if (version == null) {
      version = CMakeExecutableTool.readCMakeToolVersion(getTestCPPEnvironment());
      if (version.isUnknown()) throw new IllegalStateException("The test cmake can't be run: " + getTestCPPEnvironment().getCMakeExecutablePath());
      ourCMakeVersion = version;
    }
    return version;
  }

  @NotNull
  public static Version getTestCMakeParsedVersion() {
    return getTestCMakeParsedToolVersion().getVersionNumber();
  }

  /** The test cmake's version as text, e.g. "3.25.1". */
  @NotNull
  public static String getTestCMakeVersion() {
    return getTestCMakeParsedToolVersion().toString();
  }
}

// Stand-in for the toolchains subsystem's CMakeExecutableTool: the cmake (or ctest) executable of an environment.
package com.jetbrains.cidr.cpp.toolchains;

import com.jetbrains.cidr.ToolVersion;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public class CMakeExecutableTool {
  public enum ToolKind { CMAKE, CTEST, CPACK }

  public enum CMakeDebugProtocol { NONE, DAP, SYSPROGS }

  private static final Pattern VERSION = Pattern.compile("version (\\d+)\\.(\\d+)(?:\\.(\\d+))?");
  private final String myExecutablePath;

  public CMakeExecutableTool(String executablePath) { myExecutablePath = executablePath; }

  public String getExecutablePath() { return myExecutablePath; }

  /** Runs `cmake --version` of the environment's cmake; UNKNOWN when it can't be run. */
  public static ToolVersion readCMakeToolVersion(CPPEnvironment environment) {
    return readVersion(environment == null ? null : environment.getCMakeExecutablePath());
  }

  public static ToolVersion readCMakeToolVersion(CPPToolchains.Toolchain toolchain) {
    return readCMakeToolVersion(new CPPEnvironment(toolchain, com.jetbrains.cidr.system.LocalHost.INSTANCE));
  }

  static ToolVersion readVersion(String executable) {
    if (executable == null) return ToolVersion.UNKNOWN;
    try {
      Process p = new ProcessBuilder(executable, "--version").redirectErrorStream(true).start();
      String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      p.waitFor();
      ToolVersion v = ToolVersion.parse(out, VERSION);
      return v == null ? ToolVersion.UNKNOWN : v;
    }
    catch (IOException e) {
      return ToolVersion.UNKNOWN;
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return ToolVersion.UNKNOWN;
    }
  }
}

// Stand-in for the toolchains subsystem's CMakeExecutableTool: the cmake (or ctest) executable of an environment, whose
// version is read on the environment's host machine.
package com.jetbrains.cidr.cpp.toolchains;

import com.jetbrains.cidr.ToolVersion;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public class CMakeExecutableTool {
  public enum ToolKind {
    CMAKE("cmake", "CMakeExecutable"), CTEST("ctest", "CTestExecutable"), CPACK("cpack", "CPackExecutable");

    private final String myExecutableName;
    private final String myMacroName;

    ToolKind(String executableName, String macroName) {
      myExecutableName = executableName;
      myMacroName = macroName;
    }

    public String getExecutableName() { return myExecutableName; }

    public String getMacroName() { return myMacroName; }
  }

  public enum CMakeDebugProtocol { NONE, DAP, SYSPROGS }

  /** The newest cmake version this host supports: Debian's cmake, which the project is built and tested with. */
  public static final com.intellij.openapi.util.Version MAX_VERSION = new com.intellij.openapi.util.Version(3, 25, 1);

  private static final Pattern VERSION = Pattern.compile("version (\\d+)\\.(\\d+)(?:\\.(\\d+))?");
  private final String myExecutablePath;
  private final com.jetbrains.cidr.system.HostMachine myHost;

  public CMakeExecutableTool(String executablePath) { this(executablePath, com.jetbrains.cidr.system.LocalHost.INSTANCE); }

  public CMakeExecutableTool(String executablePath, com.jetbrains.cidr.system.HostMachine host) {
    myExecutablePath = executablePath;
    myHost = host;
  }

  public String getExecutablePath() { return myExecutablePath; }

  /**
   * The debug protocol this cmake is started with: the Sysprogs one when its help names --debug-server-port, else
   * cmake's own DAP (--debugger; a cmake older than 3.27 rejects it); NONE when cmake can't be run.
   */
  public CMakeDebugProtocol getDebugProtocol() {
    try {
      Process p = new ProcessBuilder(myExecutablePath, "--help").redirectErrorStream(true).start();
      String help = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      p.waitFor();
      return help.contains("--debug-server-port") ? CMakeDebugProtocol.SYSPROGS : CMakeDebugProtocol.DAP;
    }
    catch (IOException e) {
      return CMakeDebugProtocol.NONE;
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return CMakeDebugProtocol.NONE;
    }
  }

  /** The HTML documentation installed with the cmake on the PATH (&lt;prefix&gt;/share/doc/cmake). */
  public static java.nio.file.Path getBundledCMakeDocumentation() {
    java.io.File cmake = com.jetbrains.cidr.toolchains.CidrToolsUtil.findOnPath("cmake");
    java.nio.file.Path prefix = cmake == null ? java.nio.file.Path.of("/usr") : cmake.toPath().getParent().getParent();
    return prefix.resolve("share").resolve("doc").resolve("cmake");
  }

  public java.io.File getExecutable() { return new java.io.File(myExecutablePath); }

  /** Runs `cmake --version` on the host machine; UNKNOWN when it can't be run. */
  public ToolVersion readToolVersion() { return readVersion(myExecutablePath, myHost); }

  /** Runs `cmake --version` of the environment's cmake; UNKNOWN when it can't be run. */
  public static ToolVersion readCMakeToolVersion(CPPEnvironment environment) {
    return environment == null ? ToolVersion.UNKNOWN : readVersion(environment.getCMakeExecutablePath(), environment.getHostMachine());
  }

  public static ToolVersion readCMakeToolVersion(CPPToolchains.Toolchain toolchain) {
    return readCMakeToolVersion(new CPPEnvironment(toolchain, com.jetbrains.cidr.system.LocalHost.INSTANCE));
  }

  static ToolVersion readVersion(String executable, com.jetbrains.cidr.system.HostMachine host) {
    if (executable == null) return ToolVersion.UNKNOWN;
    try {
      com.intellij.execution.process.ProcessOutput out = host.runProcess(new com.intellij.execution.configurations.GeneralCommandLine(executable, "--version"), 60_000);
      ToolVersion v = ToolVersion.parse(out.getStdout() + out.getStderr(), VERSION);
      return v == null ? ToolVersion.UNKNOWN : v;
    }
    catch (com.intellij.execution.ExecutionException e) {
      return ToolVersion.UNKNOWN;
    }
  }

}

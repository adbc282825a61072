// Stand-in for the toolchains subsystem's CPPEnvironment: the environment a toolchain's tools run in.
package com.jetbrains.cidr.cpp.toolchains;

public class CPPEnvironment extends com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment {
  private CPPToolchains.Toolchain myToolchain;
  private com.jetbrains.cidr.system.HostMachine myHostMachine = com.jetbrains.cidr.system.LocalHost.INSTANCE;

  public CPPEnvironment() { }

  public CPPEnvironment(CPPToolchains.Toolchain toolchain, com.jetbrains.cidr.system.HostMachine hostMachine) {
    myToolchain = toolchain;
    myHostMachine = hostMachine;
    if (toolchain != null) myToolSet = toolchain.getToolSet();
  }

  /** The toolchain's environment on this machine. */
  public CPPEnvironment(CPPToolchains.Toolchain toolchain) { this(toolchain, com.jetbrains.cidr.system.LocalHost.INSTANCE); }

  /** The toolchain's environment for the project; the check listener is not used here. */
  public CPPEnvironment(CPPToolchains.Toolchain toolchain, com.intellij.openapi.project.Project project, Object checkListener) { this(toolchain); }

  public CPPToolchains.Toolchain getToolchain() { return myToolchain; }

  @Override
  public com.jetbrains.cidr.system.HostMachine getHostMachine() { return myHostMachine; }

  public static final com.intellij.openapi.actionSystem.DataKey<CPPEnvironment> KEY = com.intellij.openapi.actionSystem.DataKey.create("CPPEnvironment");

  /** A tool found for this environment (make, ninja...). */
  public static class ExecutablePathResult {
    public final String path;
    public final boolean isResolvedToExecutable;
    public ExecutablePathResult(String executablePath) { this(executablePath, true); }
    public ExecutablePathResult(String executablePath, boolean resolvedToExecutable) {
      path = executablePath;
      isResolvedToExecutable = resolvedToExecutable;
    }
    public String getExecutablePath() { return path; }
    public java.io.File getExecutable() { return new java.io.File(path); }
  }

  private final java.util.Map<String, String> myEnvironment = new java.util.LinkedHashMap<>();
  private CPPToolSet myToolSet = new CPPToolSet(CPPToolSet.Kind.SYSTEM_UNIX_TOOLSET) {};

  public CPPToolSet getToolSet() { return myToolSet; }
  public boolean isMSVC() { return myToolSet.isMSVC(); }
  /** Variables added to the tools' environment. */
  public java.util.Map<String, String> getEnvironment() { return myEnvironment; }
  /** Paths are the same on the local machine; a remote host maps them. */
  public String toEnvPath(String path) { return myHostMachine.isRemote() ? myHostMachine.getPathMapper().convertToRemote(path) : path; }
  public String toLocalPath(String path) { return myHostMachine.isRemote() ? myHostMachine.getPathMapper().convertToLocal(path) : path; }
  /** Runs the environment script in a shell and takes the variables it leaves into the command line. */
  public void applyEnvironmentFromFile(String environmentFile, com.intellij.execution.configurations.GeneralCommandLine commandLine)
    throws com.intellij.execution.ExecutionException {
    try {
      Process p = new ProcessBuilder("/bin/sh", "-c", ". \"$0\" >/dev/null && env -0", environmentFile).start();
      String out = new String(p.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
      if (p.waitFor() != 0) throw new com.intellij.execution.ExecutionException("Failed to read the environment of " + environmentFile);
      for (String entry : out.split("\0")) {
        int eq = entry.indexOf('=');
        if (eq > 0) commandLine.withEnvironment(entry.substring(0, eq), entry.substring(eq + 1));
      }
    }
    catch (java.io.IOException | InterruptedException e) {
      throw new com.intellij.execution.ExecutionException("Failed to read the environment of " + environmentFile, e);
    }
  }
  public ExecutablePathResult getMake() { return tool("make"); }
  public ExecutablePathResult getNinja() { return tool("ninja"); }
  public CMakeExecutableTool getCMake() {
    String cmake = getCMakeExecutablePath();
    return cmake == null ? null : new CMakeExecutableTool(cmake, getHostMachine());
  }
  public boolean isMinGW() { return getToolSet().isMinGW(); }

  public boolean isCygwin() { return getToolSet().getKind() == CPPToolSet.Kind.CYGWIN; }

  /** The toolchain's GDB, found on the PATH; null where there is none. */
  public GDB getGDB() {
    java.io.File gdb = com.jetbrains.cidr.toolchains.CidrToolsUtil.findOnPath("gdb");
    return gdb == null ? null : new GDB(gdb);
  }
  /** The local executable a path the tools print means (paths are the same here), relative to the directory. */
  public ExecutableResolution resolveEnvPathToLocalExecutable(@org.jetbrains.annotations.NotNull java.io.File directory, String envPath) {
    java.io.File f = new java.io.File(envPath);
    if (!f.isAbsolute()) f = new java.io.File(directory, envPath);
    return new ExecutableResolution(f);
  }

  /** The same, where a bare name without a directory is looked up on the PATH. */
  public ExecutablePathResult resolveEnvPathToLocalExecutable(java.nio.file.Path directory, String envPath)
    throws com.intellij.execution.ExecutionException {
    java.io.File f = directory == null && !new java.io.File(envPath).isAbsolute()
                     ? com.jetbrains.cidr.toolchains.CidrToolsUtil.findOnPath(envPath)
                     : resolveEnvPathToLocalExecutable(directory == null ? null : directory.toFile(), envPath).getFile();
    return f == null ? new ExecutablePathResult(null, false) : new ExecutablePathResult(f.getPath(), f.isFile() && f.canExecute());
  }

  public static final class ExecutableResolution {
    private final java.io.File myFile;
    ExecutableResolution(java.io.File file) { myFile = file; }
    public java.io.File getFile() { return myFile; }
    public boolean isResolvedToExecutable() { return myFile.isFile() && myFile.canExecute(); }
  }
  /** The cmake executable of the toolchain: its custom path, else the one on the PATH. */
  /** cmake, or the tool installed next to it (ctest, cpack); null when there is no cmake. */
  public CMakeExecutableTool getCMakeTool(CMakeExecutableTool.ToolKind kind) {
    String cmake = getCMakeExecutablePath();
    if (cmake == null) return null;
    if (kind == CMakeExecutableTool.ToolKind.CMAKE) return new CMakeExecutableTool(cmake);
    return new CMakeExecutableTool(new java.io.File(new java.io.File(cmake).getParentFile(), kind.getExecutableName()).getPath());
  }

  public String getCMakeExecutablePath() {
    String custom = myToolchain == null ? null : myToolchain.getCustomCMakePath();
    if (custom != null) return custom;
    java.io.File f = com.jetbrains.cidr.toolchains.CidrToolsUtil.findOnPath("cmake");
    return f == null ? null : f.getPath();
  }
  /** The cmake executable, or null with a problem recorded. */
  public String getCMakeChecked(com.intellij.openapi.project.Project project, com.jetbrains.cidr.toolchains.EnvironmentProblems problems) {
    String cmake = getCMakeExecutablePath();
    if (cmake == null) problems.add("CMake executable not found");
    return cmake;
  }
  private static ExecutablePathResult tool(String name) {
    java.io.File f = com.jetbrains.cidr.toolchains.CidrToolsUtil.findOnPath(name);
    return f == null ? null : new ExecutablePathResult(f.getPath());
  }
  /** What identifies the tools this environment runs: the toolchain, cmake and the added variables. */
  public String calcToolchainHash() {
    return "Toolchain:" + (myToolchain == null ? "" : myToolchain.getName()) + "\nCMake:" + getCMakeExecutablePath() + "\nEnv:" + myEnvironment;
  }

  @Override
  public CPPEnvironment clone() {
    CPPEnvironment copy = new CPPEnvironment(myToolchain, myHostMachine);
    copy.myEnvironment.putAll(myEnvironment);
    copy.myToolSet = myToolSet;
    return copy;
  }
}

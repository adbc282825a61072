// Stands in for the toolchains subsystem's list of toolchains; a toolchain keeps its kind, debugger and Docker settings.
package com.jetbrains.cidr.cpp.toolchains;

import com.jetbrains.cidr.toolchains.SettingsHandler;

@com.intellij.openapi.components.Service
public class CPPToolchains {
  public static class Toolchain {
    private final String myName;
    private CPPToolSet.Kind myToolSetKind;
    private CPPDebugger.Kind myDebuggerKind = CPPDebugger.Kind.BUNDLED_GDB;
    private SettingsHandler myDockerSettingsHandler;
    private String myCustomCMakePath;
    private String myCustomCCompilerPath;
    private String myCustomCXXCompilerPath;

    public Toolchain(String name, CPPToolSet.Kind toolSetKind) {
      myName = name;
      myToolSetKind = toolSetKind;
    }

    public String getName() { return myName; }
    public CPPToolSet.Kind getToolSetKind() { return myToolSetKind; }
    private String myEnvironmentFile;
    /** The script whose environment the toolchain's tools run in; null: none. */
    public String getEnvironment() { return myEnvironmentFile; }
    public void setEnvironment(String environmentFile) { myEnvironmentFile = environmentFile; }
    public CPPToolSet getToolSet() { return new CPPToolSet(myToolSetKind) {}; }
    public CPPDebugger.Kind getDebuggerKind() { return myDebuggerKind; }
    public void setDebuggerKind(CPPDebugger.Kind kind) { myDebuggerKind = kind; }
    public SettingsHandler getDockerSettingsHandler() { return myDockerSettingsHandler; }
    public void setDockerSettingsHandler(SettingsHandler handler) { myDockerSettingsHandler = handler; }
    public String getCustomCMakePath() { return myCustomCMakePath; }
    public java.util.List<CPPToolSet.Option> getToolSetOptions() { return new java.util.ArrayList<>(); }
    /** The name of the default toolchain. */
    public static String getDefault() { return DEFAULT_NAME; }
    /** Blank names mean the default toolchain (null). */
    public static String normalizeToolchainName(String name) { return name == null || name.isBlank() ? null : name.trim(); }
    public void setCustomCMakePath(String path) { myCustomCMakePath = path; }
    public String getCustomCCompilerPath() { return myCustomCCompilerPath; }
    public void setCustomCCompilerPath(String path) { myCustomCCompilerPath = path; }
    public String getCustomCXXCompilerPath() { return myCustomCXXCompilerPath; }
    public void setCustomCXXCompilerPath(String path) { myCustomCXXCompilerPath = path; }
    private String myCustomBuildToolPath;
    public String getCustomBuildToolPath() { return myCustomBuildToolPath; }
    public void setCustomBuildToolPath(String path) { myCustomBuildToolPath = path; }
    /** Whether the tools run on another machine (SSH, a container, WSL). */
    public boolean isRemote() {
      return myToolSetKind == CPPToolSet.Kind.SSH || myToolSetKind == CPPToolSet.Kind.DOCKER || myToolSetKind == CPPToolSet.Kind.WSL;
    }
  }

  private final java.util.List<Toolchain> myToolchains = new java.util.concurrent.CopyOnWriteArrayList<>(java.util.List.of(
    new Toolchain("Default", com.intellij.openapi.util.SystemInfo.isWindows ? CPPToolSet.Kind.MINGW : CPPToolSet.Kind.SYSTEM_UNIX_TOOLSET)));

  public static CPPToolchains getInstance() {
    return com.intellij.openapi.application.ApplicationManager.getApplication().getService(CPPToolchains.class);
  }

  public java.util.List<Toolchain> getToolchains() { return myToolchains; }

  /** The first toolchain is the default one. */
  public Toolchain getDefaultToolchain() { return myToolchains.isEmpty() ? null : myToolchains.get(0); }

  /** The toolchain of this name; with no name, the first (default) one. */
  public Toolchain getToolchainByNameOrDefault(String name) {
    if (name == null || name.isEmpty()) return myToolchains.isEmpty() ? null : myToolchains.get(0);
    return myToolchains.stream().filter(t -> t.getName().equals(name)).findFirst().orElse(null);
  }

  /** The environment of the named (or default) toolchain; a missing toolchain is reported to problems and gives null. */
  public static CPPEnvironment createCPPEnvironment(com.intellij.openapi.project.Project project, java.io.File projectDir, String toolchainName,
                                                   com.jetbrains.cidr.toolchains.EnvironmentProblems problems, boolean checkTools,
                                                   Object listener) {
    Toolchain toolchain = getInstance().getToolchainByNameOrDefault(toolchainName);
    if (toolchain == null) {
      problems.add("Toolchain '" + toolchainName + "' is not configured");
      return null;
    }
    return new CPPEnvironment(toolchain, com.jetbrains.cidr.system.LocalHost.INSTANCE);
  }

  public static final String DEFAULT_NAME = "Default";

  public static CPPEnvironment createCPPEnvironment(com.intellij.openapi.project.Project project, Toolchain toolchain,
                                                   com.jetbrains.cidr.toolchains.EnvironmentProblems problems, boolean checkIfFunctional) {
    CPPEnvironment environment = new CPPEnvironment(toolchain, com.jetbrains.cidr.system.LocalHost.INSTANCE);
    if (checkIfFunctional) environment.getCMakeChecked(project, problems);
    return environment;
  }
}

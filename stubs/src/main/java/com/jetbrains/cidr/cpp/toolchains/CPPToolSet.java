// Stand-in for the toolchains subsystem's CPPToolSet: the kind of toolset a toolchain runs its tools in.
package com.jetbrains.cidr.cpp.toolchains;

import org.jetbrains.annotations.NotNull;

public abstract class CPPToolSet {
  public enum Kind {
    SYSTEM_UNIX_TOOLSET, SYSTEM_WINDOWS_TOOLSET, MINGW, CYGWIN, MSVC, WSL, DOCKER, SSH;

    public String getDisplayName() { return name(); }

    /** Tools of this kind run on another machine (SSH, a container). */
    public boolean isRemoteLike() { return this == DOCKER || this == SSH; }
  }

  private final Kind myKind;

  protected CPPToolSet(@NotNull Kind kind) { myKind = kind; }

  public @NotNull Kind getKind() { return myKind; }
  public boolean isMSVC() { return myKind == Kind.MSVC; }
  public boolean isMinGW() { return myKind == Kind.MINGW; }
  public boolean isWSL() { return myKind == Kind.WSL; }
  public boolean isDocker() { return myKind == Kind.DOCKER; }
  public boolean isSystemWindows() { return myKind == Kind.SYSTEM_WINDOWS_TOOLSET; }

  /** An option of a tool set (architecture, platform, version). */
  public static class Option {
    private final String myName;
    private final String myValue;
    public Option(String name, String value) { myName = name; myValue = value; }
    public String getName() { return myName; }
    public String getValue() { return myValue; }
  }

  public String readVersion() { return null; }

  public com.jetbrains.cidr.ToolVersion readToolVersion() { return null; }

  /** A problem with the version, or null when it is accepted. */
  public String checkVersion(@NotNull String version) { return null; }

  public @NotNull com.jetbrains.cidr.lang.toolchains.CidrFileSeparators getSupportedFileSeparators() {
    return com.jetbrains.cidr.lang.toolchains.CidrFileSeparators.UNIX;
  }

  public @NotNull java.io.File getGDBPath() { return new java.io.File("gdb"); }

  public boolean supportsDebugger(@NotNull CPPDebugger.Kind debuggerKind) { return true; }

  protected EnvironmentReader createEnvironmentReader(@NotNull com.jetbrains.cidr.system.HostMachine hostMachine) {
    return new LinuxEnvironmentReader(hostMachine);
  }

  public @NotNull com.jetbrains.cidr.toolchains.PathSeparator getPathSeparator() { return com.jetbrains.cidr.toolchains.PathSeparator.UNIX; }

  public com.jetbrains.cidr.execution.Installer createInstaller(@NotNull com.intellij.execution.configurations.GeneralCommandLine cl,
                                                                @NotNull com.jetbrains.cidr.system.HostMachine machine) {
    return new com.jetbrains.cidr.execution.TrivialInstaller(cl);
  }

  protected boolean supportsPathVariableModification() { return true; }
}

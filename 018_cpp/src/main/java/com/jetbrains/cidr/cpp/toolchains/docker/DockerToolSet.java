/*
 * Describes a tool set for toolchains that run inside a Docker container. It fixes Unix paths and
 * separators, a Linux environment reader, gdb at /usr/bin/gdb and a constant version string. On
 * Docker hosts the installer sets up pretty printers on the host before the usual install step.
 */
package com.jetbrains.cidr.cpp.toolchains.docker;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.util.system.CpuArch;
import com.intellij.util.system.OS;
import com.jetbrains.cidr.ToolVersion;
import com.jetbrains.cidr.cpp.toolchains.CPPDebugger;
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet;
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsUtil;
import com.jetbrains.cidr.cpp.toolchains.EnvironmentReader;
import com.jetbrains.cidr.cpp.toolchains.LinuxEnvironmentReader;
import com.jetbrains.cidr.cpp.toolchains.docker.host.DockerHostBase;
import com.jetbrains.cidr.execution.Installer;
import com.jetbrains.cidr.execution.TrivialInstaller;
import com.jetbrains.cidr.lang.toolchains.CidrFileSeparators;
import com.jetbrains.cidr.system.HostMachine;
import com.jetbrains.cidr.toolchains.PathSeparator;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DockerToolSet extends CPPToolSet {
  public DockerToolSet(@NotNull Kind kind) {
    super(kind);
  }

  @Override
  public @Nullable String readVersion() {
    // A constant version, so readToolVersion always parses this value and never takes its null
    // branch.
    return "1.0";
  }

  @Override
  public @Nullable ToolVersion readToolVersion() {
    String version = readVersion();
    return version == null ? null : ToolVersion.parse(version, CPPToolchainsUtil.VERSION_PATTERN);
  }

  @Override
  public String checkVersion(@NotNull String version) {
    // Returns null for every input, so no version string is checked.
    return null;
  }

  @Override
  public @NotNull CidrFileSeparators getSupportedFileSeparators() {
    return CidrFileSeparators.UNIX;
  }

  @Override
  public @NotNull File getGDBPath() {
    return new File("/usr/bin/gdb");
  }

  @Override
  public boolean supportsDebugger(@NotNull CPPDebugger.Kind debuggerKind) {
    // Custom gdb is always supported. Bundled gdb is supported only on macOS with an arm64 CPU,
    // and every other debugger kind is refused.
    return debuggerKind == CPPDebugger.Kind.CUSTOM_GDB ||
           (debuggerKind == CPPDebugger.Kind.BUNDLED_GDB
            //Bundled gdb is currently supported for arm64 Macs
            && OS.CURRENT == OS.macOS && (CpuArch.isArm64()));
  }

  @Override
  protected EnvironmentReader createEnvironmentReader(@NotNull HostMachine hostMachine) {
    return new LinuxEnvironmentReader(hostMachine);
  }

  @Override
  public @NotNull PathSeparator getPathSeparator() {
    return PathSeparator.UNIX;
  }

  @Override
  public Installer createInstaller(@NotNull GeneralCommandLine cl, @NotNull HostMachine machine) {
    // The pattern binds the Docker host for use in the anonymous installer. Machines that are not
    // Docker hosts get the base installer.
    if (machine instanceof DockerHostBase<?> dockerHost) {
      return new TrivialInstaller(cl) {
        @Override
        public @NotNull GeneralCommandLine install() throws ExecutionException {
          // Pretty printers are set up before the base install runs and returns its command line.
          // If the setup throws, install fails before that step.
          dockerHost.setupPrettyPrinters();
          return super.install();
        }
      };
    }

    return super.createInstaller(cl, machine);
  }

  @Override
  protected boolean supportsPathVariableModification() {
    return false;
  }
}

// Stands in for the C/C++ tooling's machine that runs a toolchain's tools: this one, an SSH host or a container.
package com.jetbrains.cidr.system;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.util.PathMapper;
import com.intellij.util.system.OS;

import java.nio.file.Path;

public interface HostMachine {
  OS getOS();

  boolean isRemote();

  /** Whether this is a WSL distribution's machine. */
  default boolean isWsl() { return false; }

  /** Maps paths of this IDE's machine to paths on the host and back. */
  PathMapper getPathMapper();

  Path getPath(String first, String... more);

  /** A new empty folder for temporary files on the host. */
  default Path createTempDirectory(String prefix, String suffix) throws java.io.IOException {
    return java.nio.file.Files.createTempDirectory(suffix == null ? prefix : prefix + suffix);
  }

  CidrProcessBuilder createProcessBuilder();

  /** Runs the command on the host to its end, at most timeoutMs milliseconds. */
  ProcessOutput runProcess(GeneralCommandLine commandLine, int timeoutMs) throws ExecutionException;

  /** Starts the command on the host; its handler reports the output and the end. */
  default com.intellij.execution.process.BaseProcessHandler<?> createProcess(GeneralCommandLine commandLine, boolean usePty, boolean redirectErrorStream) throws ExecutionException {
    return new com.intellij.execution.process.CapturingProcessHandler(commandLine);
  }

  /** Where the host keeps temporary files. */
  default Path getTempDirectory() { return Path.of(System.getProperty("java.io.tmpdir")); }

  /** The canonical host-side forms of the paths. */
  default String[] toCanonicalPath(java.util.List<String> paths, boolean resolveSymlinks) {
    return paths.stream().map(p -> getPath(p).normalize().toString()).toArray(String[]::new);
  }

  /** Host-side paths as paths of this machine. */
  default java.util.List<String> resolveAndCache(java.util.List<String> hostPaths) { return hostPaths; }

  /** Whether the host's file system is reachable from here. */
  default boolean hasRemoteFS() { return false; }

  /** The processes running on the host (read from /proc on this one). */
  default java.util.List<com.intellij.execution.process.ProcessInfo> getProcessList() {
    return java.lang.ProcessHandle.allProcesses().map(p -> {
      String command = p.info().command().orElse("");
      String args = String.join(" ", p.info().arguments().orElse(new String[0]));
      return new com.intellij.execution.process.ProcessInfo((int)p.pid(), (command + " " + args).trim(), new java.io.File(command).getName(), args, command);
    }).toList();
  }

  /** Sends the signal (TERM, KILL...) to the host's process; the exit code of kill. */
  default int sendSignal(int pid, String signalName) {
    try {
      return new ProcessBuilder("kill", "-" + signalName, String.valueOf(pid)).inheritIO().start().waitFor();
    }
    catch (java.io.IOException | InterruptedException e) {
      return -1;
    }
  }

  /** A path of this machine as a local file. */
  default java.io.File resolvePath(Path path) throws java.io.IOException { return path.toFile(); }
}

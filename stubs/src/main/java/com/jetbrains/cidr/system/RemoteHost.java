// Stands in for the C/C++ tooling's SSH host machine: runs commands through the ssh client.
package com.jetbrains.cidr.system;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.BaseProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.remote.RemoteCredentials;
import com.intellij.util.PathMapper;
import com.intellij.util.PathMappingSettings;
import com.intellij.util.system.OS;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Commands run on this machine as "ssh -p port user@host" followed by the command's arguments,
 * using credentials from the host's SSH config. The OS is fixed to Linux, the temp folder to /tmp,
 * and there are no path mappings.
 */
public class RemoteHost implements HostMachine, AuthenticatedHost {
  private final HostData myHostData;
  private final File myCacheDirectory;

  public RemoteHost(HostData hostData, Path cacheDirectory) {
    myHostData = hostData;
    myCacheDirectory = cacheDirectory.toFile();
  }

  public String getHostId() { return myHostData.getId(); }
  @Override public RemoteCredentials getCredentials() { return RemoteUtil.getCredentials(myHostData.getSshConfig()); }
  public Path getTempDirectory() { return Path.of("/tmp"); }
  public File getCacheDirectory() { return myCacheDirectory; }
  public Path getRemoteGDBSTLPrettyPrinters() { return getTempDirectory().resolve(".clion-pretty-printers/gdb"); }
  public Path getRemoteQtPrettyPrinters() { return getTempDirectory().resolve(".clion-pretty-printers/qt"); }

  /** Nothing is uploaded to the host by this stand-in; it says so. */
  public void installDependencies() { System.out.println("[ssh] " + getHostId() + ": no dependencies to install"); }

  @Override public OS getOS() { return OS.Linux; }
  @Override public boolean isRemote() { return true; }
  @Override public PathMapper getPathMapper() { return new PathMappingSettings(List.of()); }
  @Override public Path getPath(String first, String... more) { return Path.of(first, more); }

  private GeneralCommandLine sshCommandLine(GeneralCommandLine commandLine) {
    RemoteCredentials c = getCredentials();
    List<String> command = new ArrayList<>(List.of("ssh", "-p", String.valueOf(c.getPort()), c.getUserName() + "@" + c.getHost()));
    command.addAll(commandLine.getCommandLineList(null));
    System.out.println("[ssh] " + String.join(" ", command));
    return new GeneralCommandLine(command);
  }

  @Override
  public CidrProcessBuilder createProcessBuilder() {
    return new CidrProcessBuilder() {
      @Override
      public BaseProcessHandler<?> build(GeneralCommandLine cl, Parameters parameters) throws ExecutionException {
        return new LocalHost.ParameterizedOSProcessHandler(sshCommandLine(cl).createProcess(), cl, parameters);
      }
    };
  }

  @Override
  public ProcessOutput runProcess(GeneralCommandLine commandLine, int timeoutMs) throws ExecutionException {
    return LocalHost.INSTANCE.runProcess(sshCommandLine(commandLine), timeoutMs);
  }
}

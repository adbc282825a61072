// Stands in for the Docker plug-in's process running in a container: a `docker run --rm -i` process.
package com.intellij.docker.remote.run.runtime;

import com.intellij.docker.remoteRunRuntime.RemoteDockerRuntime;
import com.intellij.remoteServer.util.ServerRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DockerExecProcess extends Process {
  private final Process myProcess;

  private DockerExecProcess(Process process) { myProcess = process; }

  public static final class Factory {
    public static DockerExecProcess startProcessWithRemove(RemoteDockerRuntime runtime, DockerAgentDeploymentConfigImpl config)
      throws IOException, ServerRuntimeException {
      List<String> args = new ArrayList<>(List.of("run", "--rm", "-i"));
      args.addAll(config.toCreateArguments());
      return new DockerExecProcess(new ProcessBuilder(runtime.dockerCommand(args)).start());
    }
  }

  @Override public OutputStream getOutputStream() { return myProcess.getOutputStream(); }
  @Override public InputStream getInputStream() { return myProcess.getInputStream(); }
  @Override public InputStream getErrorStream() { return myProcess.getErrorStream(); }
  @Override public int waitFor() throws InterruptedException { return myProcess.waitFor(); }
  @Override public int exitValue() { return myProcess.exitValue(); }
  @Override public void destroy() { myProcess.destroy(); }
}

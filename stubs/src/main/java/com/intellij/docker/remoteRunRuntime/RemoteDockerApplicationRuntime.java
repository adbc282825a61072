// Stands in for the Docker plug-in's handle of one container: `docker create/start/exec/rm` through the server's runtime.
package com.intellij.docker.remoteRunRuntime;

import com.intellij.docker.remote.run.runtime.DockerAgentDeploymentConfigImpl;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.remoteServer.util.ServerRuntimeException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RemoteDockerApplicationRuntime {
  public record AgentContainer(RemoteDockerRuntime runtime, String containerId) { }

  private final RemoteDockerRuntime myRuntime;
  private final String myContainerId;

  private RemoteDockerApplicationRuntime(RemoteDockerRuntime runtime, String containerId) {
    myRuntime = runtime;
    myContainerId = containerId;
  }

  public static RemoteDockerApplicationRuntime create(RemoteDockerRuntime runtime, DockerAgentDeploymentConfigImpl config)
    throws ServerRuntimeException {
    List<String> args = new ArrayList<>(List.of("create", "-i"));
    args.addAll(config.toCreateArguments());
    return new RemoteDockerApplicationRuntime(runtime, check(runtime.runDocker(args)).getStdout().trim());
  }

  public static RemoteDockerApplicationRuntime createWithPullImage(RemoteDockerRuntime runtime, DockerAgentDeploymentConfigImpl config)
    throws ServerRuntimeException {
    check(runtime.runDocker(List.of("pull", config.getImageName())));
    return create(runtime, config);
  }

  private static ProcessOutput check(ProcessOutput output) throws ServerRuntimeException {
    if (output.getExitCode() != 0) throw new ServerRuntimeException(output.getStderr().trim());
    return output;
  }

  public String getContainerId() { return myContainerId; }

  public AgentContainer getAgentContainer() { return new AgentContainer(myRuntime, myContainerId); }

  public void startAndAttach() throws ServerRuntimeException { check(myRuntime.runDocker(List.of("start", myContainerId))); }

  public ProcessOutput execWithoutTty(String[] command, String workingDir, List<String> envVars) throws IOException, ServerRuntimeException {
    List<String> args = new ArrayList<>(List.of("exec"));
    if (workingDir != null) args.addAll(List.of("-w", workingDir));
    for (String env : envVars) args.addAll(List.of("-e", env));
    args.add(myContainerId);
    args.addAll(List.of(command));
    return myRuntime.runDocker(args);
  }

  public void removeContainer() throws ServerRuntimeException { check(myRuntime.runDocker(List.of("rm", "-f", myContainerId))); }

  public void removeContainerWithVolumes() throws ServerRuntimeException { check(myRuntime.runDocker(List.of("rm", "-f", "-v", myContainerId))); }
}

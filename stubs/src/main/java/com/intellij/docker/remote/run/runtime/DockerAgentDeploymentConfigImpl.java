// Stands in for the Docker plug-in's description of a container to create; turns into `docker create/run` options.
package com.intellij.docker.remote.run.runtime;

import com.intellij.docker.agent.settings.DockerEnvVarImpl;
import com.intellij.docker.agent.settings.DockerPortBindingImpl;
import com.intellij.docker.agent.settings.DockerVolumeBinding;

import java.util.ArrayList;
import java.util.List;

public class DockerAgentDeploymentConfigImpl {
  private final String myImageName;
  private final String myContainerName;
  private String[] myCommand = new String[0];
  private String myWorkingDir;
  private String myUser;
  private String[] myEntrypoint;
  private List<DockerEnvVarImpl> myEnvs = new ArrayList<>();
  private List<DockerPortBindingImpl> myPortBindings = new ArrayList<>();

  public DockerAgentDeploymentConfigImpl(String imageName, String containerName) {
    myImageName = imageName;
    myContainerName = containerName;
  }

  public String getImageName() { return myImageName; }
  /**
   * This stub always returns an empty array, so toCreateArguments never adds a -v option; in the
   * Docker plug-in the config carries the volume bindings it is given and returns them here.
   */
  public DockerVolumeBinding[] getVolumeBindings() { return new DockerVolumeBinding[0]; }
  public String[] getCustomRunOptions() { return null; }
  public boolean withTty() { return false; }
  public String[] getCommand() { return myCommand; }
  public String getUser() { return myUser; }
  public List<DockerEnvVarImpl> getEnvs() { return myEnvs; }
  public List<DockerPortBindingImpl> getPortBindings() { return myPortBindings; }

  public DockerAgentDeploymentConfigImpl withCommand(String... command) { myCommand = command; return this; }
  public DockerAgentDeploymentConfigImpl withWorkingDir(String workingDir) { myWorkingDir = workingDir; return this; }
  public DockerAgentDeploymentConfigImpl withUser(String user) { myUser = user; return this; }
  public DockerAgentDeploymentConfigImpl withEntrypoint(String[] entrypoint) { myEntrypoint = entrypoint; return this; }
  public DockerAgentDeploymentConfigImpl withEnvs(List<DockerEnvVarImpl> envs) { myEnvs = envs; return this; }
  public DockerAgentDeploymentConfigImpl withPortBindings(List<DockerPortBindingImpl> bindings) { myPortBindings = bindings; return this; }

  /** The `docker create` / `docker run` arguments after the verb: options, image and command. */
  public List<String> toCreateArguments() {
    List<String> args = new ArrayList<>();
    if (myContainerName != null) args.addAll(List.of("--name", myContainerName));
    String[] custom = getCustomRunOptions();
    if (custom != null) args.addAll(List.of(custom));
    for (DockerVolumeBinding v : getVolumeBindings()) {
      args.addAll(List.of("-v", v.getHostPath() + ":" + v.getContainerPath() + (v.isReadOnly() ? ":ro" : "")));
    }
    for (DockerPortBindingImpl p : myPortBindings) args.addAll(List.of("-p", p.toString()));
    for (DockerEnvVarImpl e : myEnvs) args.addAll(List.of("-e", e.getName() + "=" + e.getValue()));
    if (myWorkingDir != null) args.addAll(List.of("-w", myWorkingDir));
    if (myUser != null) args.addAll(List.of("-u", myUser));
    if (myEntrypoint != null) args.add("--entrypoint=" + String.join(" ", myEntrypoint));
    if (withTty()) args.add("-t");
    args.add(myImageName);
    args.addAll(List.of(myCommand));
    return args;
  }
}

// Stands in for the Docker plug-in's preparation of a container's volumes, environment and ports.
package com.intellij.docker.remote;

import com.intellij.docker.agent.settings.DockerVolumeBinding;
import com.intellij.docker.remote.run.common.EnvsBuilder;
import com.intellij.docker.remote.run.common.PortsBuilder;
import com.intellij.docker.remote.run.runtime.DockerAgentDeploymentConfigImpl;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

public final class DockerProcessUtil {
  public static final class VolumesBuilder {
    private final List<DockerVolumeBinding> myVolumes = new ArrayList<>();

    public VolumesBuilder addBoundVolumes(List<? extends DockerVolumeBinding> volumes) {
      myVolumes.addAll(volumes);
      return this;
    }

    public DockerVolumeBinding[] build() { return myVolumes.toArray(new DockerVolumeBinding[0]); }
  }

  public static VolumesBuilder setupVolumesBinds(Project project, DockerContainerSettings settings) {
    VolumesBuilder builder = new VolumesBuilder();
    if (settings != null) builder.addBoundVolumes(settings.getVolumeBindings());
    return builder;
  }

  /** The command line's and the settings' environment, and with setupPorts the settings' port bindings. */
  public static void prepareConfig(DockerAgentDeploymentConfigImpl config, GeneralCommandLine commandLine, DockerContainerSettings settings,
                                   PortsBuilder portsBuilder, boolean publishAllPorts, boolean setupPorts) {
    EnvsBuilder envs = EnvsBuilder.builder().addEnvs(commandLine.getEnvironment());
    if (settings != null) envs.addEnvs(settings.getEnvVars());
    config.withEnvs(envs.buildEnvs());
    if (setupPorts && settings != null) config.withPortBindings(portsBuilder.addPorts(settings.getPortBindings()).build());
  }
}

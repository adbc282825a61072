// Stands in for the Docker plug-in's image queries.
package com.intellij.docker.remote.run.runtime;

import com.intellij.docker.DockerCloudConfiguration;
import com.intellij.docker.remoteRunRuntime.RemoteDockerRuntime;
import com.intellij.execution.process.ProcessOutput;

import java.util.List;

public final class DockerUtil {
  /** The image's architecture as the engine reports it (amd64, arm64...); fails when the engine can't tell. */
  public static String getImageArch(DockerCloudConfiguration account, String imageName) {
    ProcessOutput output = new RemoteDockerRuntime(account).runDocker(List.of("image", "inspect", "--format", "{{.Architecture}}", imageName));
    if (output.getExitCode() != 0) throw new IllegalStateException(output.getStderr());
    return output.getStdout().trim();
  }
}

// Stands in for the Docker plug-in's connection to a Docker server: runs the docker executable through ProcessBuilder.
package com.intellij.docker.remoteRunRuntime;

import com.intellij.docker.DockerCloudConfiguration;
import com.intellij.docker.agent.DockerAgentImage;
import com.intellij.docker.agent.cli.Cli;
import com.intellij.docker.agent.cli.DockerCli;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.util.ServerRuntimeException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class RemoteDockerRuntime {
  private final DockerCloudConfiguration myAccount;

  public RemoteDockerRuntime(DockerCloudConfiguration account) { myAccount = account; }

  public static RemoteDockerRuntime create(DockerCloudConfiguration account, Project project) throws ServerRuntimeException {
    return new RemoteDockerRuntime(account);
  }

  public DockerCloudConfiguration getAccount() { return myAccount; }

  public Cli cli() { return new DockerCli(this); }

  public DockerAgentImage findImageByName(String imageName) {
    ProcessOutput output = runDocker(List.of("image", "inspect", "--format", "{{.Id}}", imageName));
    return output.getExitCode() == 0 ? new DockerAgentImage(output.getStdout().trim()) : null;
  }

  /** The docker executable of this server's settings, its engine address, then the arguments. */
  public List<String> dockerCommand(List<String> args) {
    List<String> command = new ArrayList<>();
    command.add(myAccount.getDockerExePath() != null ? myAccount.getDockerExePath() : "docker");
    if (myAccount.getApiUrl() != null) command.addAll(List.of("-H", myAccount.getApiUrl()));
    command.addAll(args);
    System.out.println("[docker] " + String.join(" ", command));
    return command;
  }

  /** Runs docker to its end; a docker that can't be started gives exit code -1 and the reason as stderr. */
  public ProcessOutput runDocker(List<String> args) {
    try {
      Process process = new ProcessBuilder(dockerCommand(args)).start();
      process.getOutputStream().close();
      CompletableFuture<String> stderr = CompletableFuture.supplyAsync(() -> read(process.getErrorStream()));
      String stdout = read(process.getInputStream());
      return new ProcessOutput(stdout, stderr.join(), process.waitFor());
    }
    catch (IOException e) {
      return new ProcessOutput("", String.valueOf(e.getMessage()), -1);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return new ProcessOutput("", "interrupted", -1);
    }
  }

  private static String read(InputStream in) {
    try (in) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      in.transferTo(out);
      return out.toString();
    }
    catch (IOException e) {
      return "";
    }
  }
}

// Stands in for the Docker plug-in's file copy out of a container: `docker cp CONTAINER:PATH -` gives a tar archive.
package com.intellij.docker.utils;

import com.intellij.docker.remoteRunRuntime.RemoteDockerApplicationRuntime;
import com.intellij.docker.remoteRunRuntime.WrappedNotFoundException;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.function.Consumer;

public final class RemoteDockerRuntimeUtil {
  /** Hands the tar archive of remotePath to the consumer; a missing file throws WrappedNotFoundException. */
  public static void download(RemoteDockerApplicationRuntime.AgentContainer container, String remotePath, String accountName,
                              Consumer<File> consumer) throws IOException {
    File tar = File.createTempFile("docker-cp", ".tar");
    try {
      List<String> command = container.runtime().dockerCommand(List.of("cp", container.containerId() + ":" + remotePath, "-"));
      Process process = new ProcessBuilder(command).redirectOutput(tar).start();
      String stderr = new String(process.getErrorStream().readAllBytes());
      if (process.waitFor() != 0) {
        if (stderr.contains("No such container:path") || stderr.contains("Could not find the file")) throw new WrappedNotFoundException(stderr.trim());
        throw new IOException("docker cp failed on " + accountName + ": " + stderr.trim());
      }
      consumer.accept(tar);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new IOException(e);
    }
    finally {
      tar.delete();
    }
  }
}

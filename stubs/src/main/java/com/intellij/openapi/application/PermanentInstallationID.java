// Stand-in for the platform's PermanentInstallationID: a random id of this installation, kept in the config folder.
package com.intellij.openapi.application;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

public final class PermanentInstallationID {
  private PermanentInstallationID() { }

  public static synchronized String get() {
    Path file = PathManager.getConfigDir().resolve("installation.id");
    try {
      if (Files.isRegularFile(file)) return Files.readString(file).trim();
      String id = UUID.randomUUID().toString();
      Files.createDirectories(file.getParent());
      Files.writeString(file, id);
      return id;
    }
    catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
}

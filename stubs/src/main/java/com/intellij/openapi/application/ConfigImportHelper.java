// Stand-in for the platform's ConfigImportHelper: whether this start is the first one on its config folder (a new user,
// nothing to import) is decided once, on the first question, by the absence of the config folder's marker file.
package com.intellij.openapi.application;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class ConfigImportHelper {
  private static Boolean ourNewUser;
  private static Boolean ourFirstSession;

  private ConfigImportHelper() { }

  private static synchronized void decide() {
    if (ourFirstSession != null) return;
    Path marker = PathManager.getConfigDir().resolve(".config-imported");
    ourFirstSession = !Files.exists(marker);
    ourNewUser = ourFirstSession;
    try {
      Files.createDirectories(marker.getParent());
      if (!Files.exists(marker)) Files.createFile(marker);
    }
    catch (IOException e) {
      System.err.println("[host] cannot write " + marker + ": " + e);
    }
  }

  public static synchronized boolean isNewUser() { decide(); return ourNewUser; }

  public static synchronized boolean isFirstSession() { decide(); return ourFirstSession; }

  /** The host's part: the result of the import step, as the host sets it after importing configs. */
  public static synchronized void setImportResult(boolean newUser, boolean firstSession) {
    ourNewUser = newUser;
    ourFirstSession = firstSession;
  }
}

// The host's part: the config folder (system property idea.config.path) and key=value files kept in it.
package com.intellij.idea;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public final class ConfigFiles {
  private ConfigFiles() { }

  public static Path configDir() {
    return Path.of(System.getProperty("idea.config.path", System.getProperty("user.home") + "/.ide-config"));
  }

  public static Properties read(Path file) {
    Properties p = new Properties();
    if (Files.exists(file)) {
      try (Reader r = Files.newBufferedReader(file)) {
        p.load(r);
      }
      catch (IOException e) {
        throw new IllegalStateException("cannot read " + file, e);
      }
    }
    return p;
  }

  public static void write(Path file, Properties p) {
    try {
      Files.createDirectories(file.getParent());
      try (Writer w = Files.newBufferedWriter(file)) {
        p.store(w, null);
      }
    }
    catch (IOException e) {
      throw new IllegalStateException("cannot write " + file, e);
    }
  }
}

// Stand-in for the platform's VMOptions: the user's .vmoptions file is named by the system property jb.vmOptionsFile
// (none when unset), the platform's one by jb.platformVmOptionsFile (else <home>/bin/idea.vmoptions).
package com.intellij.diagnostic;

import com.intellij.openapi.application.PathManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class VMOptions {
  private VMOptions() { }

  public static Path getUserOptionsFile() {
    String file = System.getProperty("jb.vmOptionsFile");
    return file == null || file.isBlank() ? null : Path.of(file);
  }

  public static Path getPlatformOptionsFile() {
    String file = System.getProperty("jb.platformVmOptionsFile");
    return file != null ? Path.of(file) : Path.of(PathManager.getHomePath(), "bin", "idea.vmoptions");
  }

  public static boolean canWriteOptions() { return getUserOptionsFile() != null; }

  public static Charset getFileCharset() { return StandardCharsets.UTF_8; }

  /** Replaces the line starting with the prefix (removes it for a null value), or appends one. */
  public static void setOption(String prefix, String value) {
    Path file = getUserOptionsFile();
    if (file == null) throw new IllegalStateException("no user vmoptions file");
    try {
      List<String> lines = Files.exists(file) ? new ArrayList<>(Files.readAllLines(file, getFileCharset())) : new ArrayList<>();
      boolean found = false;
      for (int i = lines.size() - 1; i >= 0; i--) {
        if (!lines.get(i).trim().startsWith(prefix)) continue;
        if (value == null || found) lines.remove(i); else lines.set(i, prefix + value);
        found = true;
      }
      if (!found && value != null) lines.add(prefix + value);
      if (file.getParent() != null) Files.createDirectories(file.getParent());
      Files.write(file, lines, getFileCharset());
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}

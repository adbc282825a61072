// Stand-in for the platform's IoTestUtil: file system helpers of tests.
package com.intellij.openapi.util.io;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class IoTestUtil {
  private IoTestUtil() { }

  /** The folder [name] in [parent], created with the folders above it. */
  public static java.io.File createTestDir(java.io.File parent, String name) {
    java.io.File dir = new java.io.File(parent, name);
    if (!dir.mkdirs() && !dir.isDirectory()) throw new UncheckedIOException(new IOException("can't create " + dir));
    return dir;
  }

  /** Deletes the files and folders with what they hold. */
  public static void delete(java.io.File... files) {
    for (java.io.File file : files) FileUtil.delete(file);
  }

  public static java.io.File createSymLink(String target, String link) {
    try {
      return Files.createSymbolicLink(Path.of(link), Path.of(target)).toFile();
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}

// Stand-in for the platform's IoTestUtil: file system helpers of tests.
package com.intellij.openapi.util.io;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class IoTestUtil {
  private IoTestUtil() { }

  public static java.io.File createSymLink(String target, String link) {
    try {
      return Files.createSymbolicLink(Path.of(link), Path.of(target)).toFile();
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}

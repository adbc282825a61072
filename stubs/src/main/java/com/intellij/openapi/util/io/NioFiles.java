// Stand-in for the platform's NioFiles: file helpers over java.nio.
package com.intellij.openapi.util.io;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class NioFiles {
  private NioFiles() { }

  public static Path createDirectories(Path path) throws IOException { return Files.createDirectories(path); }
}

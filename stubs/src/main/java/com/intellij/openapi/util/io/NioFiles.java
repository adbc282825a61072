// Stand-in for the platform's NioFiles: file helpers over java.nio.
package com.intellij.openapi.util.io;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class NioFiles {
  private NioFiles() { }

  public static Path createDirectories(Path path) throws IOException { return Files.createDirectories(path); }

  public static Path createParentDirectories(Path path) throws IOException {
    Path parent = path.getParent();
    if (parent != null) Files.createDirectories(parent);
    return path;
  }

  public static void deleteRecursively(Path path) throws IOException {
    if (!Files.exists(path, java.nio.file.LinkOption.NOFOLLOW_LINKS)) return;
    try (java.util.stream.Stream<Path> walk = Files.walk(path)) {
      // A read-only Windows file makes Files.delete fail here; the platform's helper clears that
      // flag first.
      for (Path p : (Iterable<Path>)walk.sorted(java.util.Comparator.reverseOrder())::iterator) Files.delete(p);
    }
  }
}

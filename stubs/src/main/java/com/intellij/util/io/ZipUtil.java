// Stand-in for the platform's ZipUtil: unpacks a zip archive with java.util.zip.
package com.intellij.util.io;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtil {
  private ZipUtil() { }

  /** Extracts the entries the filter accepts (all when it is null) into the directory. */
  public static void extract(File zipFile, File outputDir, FilenameFilter filter) throws IOException {
    Path root = outputDir.toPath().toAbsolutePath().normalize();
    try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zipFile.toPath()))) {
      for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
        Path target = root.resolve(entry.getName()).normalize();
        if (!target.startsWith(root)) throw new IOException("entry outside the directory: " + entry.getName());
        if (filter != null && !filter.accept(target.getParent().toFile(), target.getFileName().toString())) continue;
        if (entry.isDirectory()) {
          Files.createDirectories(target);
        }
        else {
          Files.createDirectories(target.getParent());
          Files.copy(in, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }
}

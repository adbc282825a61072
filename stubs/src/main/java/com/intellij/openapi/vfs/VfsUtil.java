// Stand-in for the platform's VfsUtil: finds the virtual file of a path.
package com.intellij.openapi.vfs;

import java.nio.file.Files;
import java.nio.file.Path;

public final class VfsUtil {
  public static java.io.File virtualToIoFile(VirtualFile file) { return VfsUtilCore.virtualToIoFile(file); }

  private VfsUtil() { }

  public static VirtualFile findFileByIoFile(java.io.File file, boolean refreshIfNeeded) { return findFile(file.toPath(), refreshIfNeeded); }

  public static VirtualFile findFile(Path path, boolean refreshIfNeeded) {
    return Files.exists(path) ? LocalFileSystem.getInstance().findFileByNioFile(path) : null;
  }

  /** Files are read from disk on each access here, so there is nothing to refresh. */
  public static void markDirtyAndRefresh(boolean async, boolean recursive, boolean reloadChildren, VirtualFile... files) { }

  public static boolean isAncestor(VirtualFile ancestor, VirtualFile file, boolean strict) {
    Path a = ancestor.toNioPath(), f = file.toNioPath();
    return f.startsWith(a) && !(strict && f.equals(a));
  }

  public static void saveText(VirtualFile file, String text) throws java.io.IOException {
    file.setBinaryContent(text.getBytes(file.getCharset()));
  }
}

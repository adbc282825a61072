// Stand-in for the platform's VfsUtilCore.
package com.intellij.openapi.vfs;

import java.io.File;

public final class VfsUtilCore {
  public static boolean isAncestor(VirtualFile ancestor, VirtualFile file, boolean strict) { return VfsUtil.isAncestor(ancestor, file, strict); }

  public static byte[] loadBytes(VirtualFile file) throws java.io.IOException { return file.contentsToByteArray(); }

  public static File virtualToIoFile(VirtualFile file) { return new File(file.getPath()); }

  public static String fileToUrl(File file) { return "file://" + file.getAbsolutePath().replace('\\', '/'); }

  /** The path of a file:// URL (other URLs as they are past their scheme). */
  public static String urlToPath(String url) {
    int i = url.indexOf("://");
    return i < 0 ? url : url.substring(i + 3);
  }

  public static java.util.List<File> virtualToIoFiles(java.util.Collection<? extends VirtualFile> files) {
    return files.stream().map(VfsUtilCore::virtualToIoFile).toList();
  }

  public static String loadText(VirtualFile file) throws java.io.IOException {
    return new String(file.contentsToByteArray(), file.getCharset());
  }

  /** The path of the file below the ancestor, separated by '/', or null when it is not below it. */
  public static String getRelativePath(VirtualFile file, VirtualFile ancestor) {
    String path = file.getPath();
    String root = ancestor.getPath();
    if (path.equals(root)) return "";
    String prefix = root.endsWith("/") ? root : root + "/";
    return path.startsWith(prefix) ? path.substring(prefix.length()) : null;
  }

  /** The file:// URL of a path. */
  public static String pathToUrl(String path) { return "file://" + path.replace('\\', '/'); }
}

// Stand-in for the platform's VfsUtilCore.
package com.intellij.openapi.vfs;

import java.io.File;

public final class VfsUtilCore {
  public static File virtualToIoFile(VirtualFile file) { return new File(file.getPath()); }

  public static String fileToUrl(File file) { return "file://" + file.getAbsolutePath().replace('\\', '/'); }

  public static String loadText(VirtualFile file) throws java.io.IOException {
    return new String(file.contentsToByteArray(), file.getCharset());
  }
}

// Stand-in for the platform's FileContentUtilCore: files to be parsed again. This host makes a file's PSI anew each
// time it is asked for, so no parsed tree is kept that could be dropped.
package com.intellij.util;

import com.intellij.openapi.vfs.VirtualFile;

public final class FileContentUtilCore {
  private FileContentUtilCore() { }

  public static void reparseFiles(VirtualFile... files) { }
}

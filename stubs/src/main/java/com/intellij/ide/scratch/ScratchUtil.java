// Stand-in for the platform's ScratchUtil: this host keeps no scratch files.
package com.intellij.ide.scratch;

import com.intellij.openapi.vfs.VirtualFile;

public final class ScratchUtil {
  private ScratchUtil() { }

  public static boolean isScratch(VirtualFile file) { return false; }

  /** The scratch file's path under the scratch root; no file is one here, so its plain path. */
  public static String getRelativePath(com.intellij.openapi.project.Project project, VirtualFile file) { return file.getPath(); }
}

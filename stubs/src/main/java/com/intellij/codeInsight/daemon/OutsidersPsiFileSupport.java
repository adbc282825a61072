// Stand-in for the platform's support of outsider files: a diff's copy of a file from outside the project, which keeps
// the path of its original. The host shows no diff, so it makes none: only a file marked with the original's path is one.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiFile;

public final class OutsidersPsiFileSupport {
  private static final Key<String> ORIGINAL_PATH = Key.create("OUTSIDERS_PSI_FILE_ORIGINAL_PATH");

  private OutsidersPsiFileSupport() { }

  /** Marks a diff's copy of a file as an outsider, with the path of its original (null when it has none). */
  public static void markFile(com.intellij.openapi.vfs.VirtualFile file, String originalPath) {
    file.putUserData(ORIGINAL_PATH, originalPath == null ? "" : originalPath);
  }

  /** The path of an outsider's original; null when it has none. */
  public static String getOriginalFilePath(com.intellij.openapi.vfs.VirtualFile file) {
    String path = file.getUserData(ORIGINAL_PATH);
    return path == null || path.isEmpty() ? null : path;
  }

  public static boolean isOutsiderFile(PsiFile file) {
    return file.getVirtualFile() != null && file.getVirtualFile().getUserData(ORIGINAL_PATH) != null;
  }
}

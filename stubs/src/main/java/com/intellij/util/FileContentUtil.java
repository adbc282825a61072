// Stand-in for the platform's FileContentUtil: files to be parsed again (see FileContentUtilCore).
package com.intellij.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;

public final class FileContentUtil {
  private FileContentUtil() { }

  public static void reparseFiles(Project project, Collection<? extends VirtualFile> files, boolean includeOpenFiles) {
    FileContentUtilCore.reparseFiles(files.toArray(VirtualFile.EMPTY_ARRAY));
  }
}

// Stand-in for the platform's VFS presentation helper: the background colour of a file (none here: no file colours).
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.Color;

public final class VfsPresentationUtil {
  private VfsPresentationUtil() { }

  public static Color getFileBackgroundColor(Project project, VirtualFile file) { return null; }
}

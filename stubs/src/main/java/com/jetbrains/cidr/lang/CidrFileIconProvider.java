// Stand-in for the C/C++ language engine's file icons: the icon of the file's type (by its name when there is no file).
package com.jetbrains.cidr.lang;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.Icon;

public final class CidrFileIconProvider {
  private CidrFileIconProvider() { }

  public static Icon getIcon(VirtualFile file, String fileName, Project project) {
    FileType type = file != null ? file.getFileType() : FileTypeManager.getInstance().getFileTypeByFileName(fileName);
    return type == null ? null : type.getIcon();
  }
}

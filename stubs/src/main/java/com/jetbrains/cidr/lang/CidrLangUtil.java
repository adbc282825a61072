// Stand-in for the C/C++ language engine's utilities: the virtual file of a path reported by a tool.
package com.jetbrains.cidr.lang;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Predicate;

public final class CidrLangUtil {
  private CidrLangUtil() { }

  /** The file at [path] (one path maps to one file here, so [preferred] only has one candidate to pick from). */
  public static VirtualFile findBestFile(Project project, String path, int line, int column, Predicate<VirtualFile> preferred) {
    Path p = Path.of(path);
    return Files.exists(p) ? LocalFileSystem.getInstance().findFileByNioFile(p) : null;
  }
}

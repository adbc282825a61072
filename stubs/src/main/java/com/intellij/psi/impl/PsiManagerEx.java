// Stand-in for the platform's PsiManagerEx: the PSI manager's file manager. This host parses a file on each request
// and caches no PSI file.
package com.intellij.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import java.util.List;

public final class PsiManagerEx {
  private final FileManager fileManager = new FileManager();

  private PsiManagerEx() { }

  public static PsiManagerEx getInstanceEx(Project project) { return new PsiManagerEx(); }

  public FileManager getFileManager() { return fileManager; }

  public static final class FileManager {
    /** The PSI files kept in memory: none. */
    public List<PsiFile> getAllCachedFiles() { return List.of(); }
  }
}

// Stand-in for the platform's FileIndexFacade: answers from the project file index (content = under the base dir).
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public final class FileIndexFacade {
  private final ProjectFileIndex index;

  private FileIndexFacade(Project project) { index = new ProjectFileIndex(project); }

  public static FileIndexFacade getInstance(Project project) { return new FileIndexFacade(project); }

  public boolean isInContent(VirtualFile file) { return index.isInContent(file); }
}

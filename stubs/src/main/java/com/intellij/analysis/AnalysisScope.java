// Stand-in for the platform's analysis scope: the files a global inspection run covers.
package com.intellij.analysis;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import java.util.List;

public class AnalysisScope {
  private final Project project;
  private final List<VirtualFile> files;

  public AnalysisScope(Project project, List<VirtualFile> files) {
    this.project = project;
    this.files = files;
  }

  public Project getProject() { return project; }

  public List<VirtualFile> getFiles() { return files; }

  /** Hands each file to [processor] until it answers false; true when all were handed on. */
  public boolean accept(com.intellij.util.Processor<? super VirtualFile> processor) {
    for (VirtualFile file : files) if (!processor.process(file)) return false;
    return true;
  }
}

// Stand-in for the platform's PsiFileNode: a file of the project view.
package com.intellij.ide.projectView.impl.nodes;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

public class PsiFileNode extends BasePsiNode<PsiFile> {
  public PsiFileNode(Project project, PsiFile file) { super(project, file); }

  @Override public VirtualFile getVirtualFile() { return getValue().getVirtualFile(); }
}

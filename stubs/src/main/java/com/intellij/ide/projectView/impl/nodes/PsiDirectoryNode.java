// Stand-in for the platform's PsiDirectoryNode: the project view node of a folder.
package com.intellij.ide.projectView.impl.nodes;

import com.intellij.ide.projectView.ProjectViewNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class PsiDirectoryNode extends ProjectViewNode<VirtualFile> {
  public PsiDirectoryNode(Project project, VirtualFile directory) { super(project, directory); }

  @Override public VirtualFile getVirtualFile() { return getValue(); }
}

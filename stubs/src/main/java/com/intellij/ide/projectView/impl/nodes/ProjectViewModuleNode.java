// Stand-in for the platform's ProjectViewModuleNode: the project view node of a module.
package com.intellij.ide.projectView.impl.nodes;

import com.intellij.ide.projectView.ProjectViewNode;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class ProjectViewModuleNode extends ProjectViewNode<Module> {
  public ProjectViewModuleNode(Project project, Module module) { super(project, module); }

  @Override public VirtualFile getVirtualFile() { return null; }
}

// Stand-in for the platform's AbstractProjectTreeStructure: the project view's tree: the project folder, its folders
// and the files that have PSI here.
package com.intellij.ide.projectView.impl;

import com.intellij.ide.projectView.ProjectViewNode;
import com.intellij.ide.projectView.TreeStructureProvider;
import com.intellij.ide.projectView.impl.nodes.PsiDirectoryNode;
import com.intellij.ide.projectView.impl.nodes.PsiFileNode;
import com.intellij.ide.util.treeView.AbstractTreeStructure;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractProjectTreeStructure extends AbstractTreeStructure {
  private final Project myProject;
  private final ProjectViewNode<VirtualFile> myRoot;

  protected AbstractProjectTreeStructure(Project project) {
    myProject = project;
    // The root is the project folder's node, not the platform's project node.
    myRoot = new PsiDirectoryNode(project, LocalFileSystem.getInstance().findFileByNioFile(Path.of(project.getBasePath())));
  }

  @Override public Object getRootElement() { return myRoot; }

  @Override public Object[] getChildElements(Object element) {
    List<Object> children = new ArrayList<>();
    if (element instanceof PsiDirectoryNode && ((PsiDirectoryNode)element).getValue() != null) {
      for (VirtualFile child : ((PsiDirectoryNode)element).getValue().getChildren()) {
        if (child.getName().startsWith(".")) continue;
        if (child.isDirectory()) { children.add(new PsiDirectoryNode(myProject, child)); continue; }
        PsiFile psi = PsiManager.getInstance(myProject).findFile(child);
        if (psi != null) children.add(new PsiFileNode(myProject, psi));
      }
    }
    return children.toArray();
  }

  public boolean isHideEmptyMiddlePackages() { return false; }

  public boolean isShowModules() { return true; }

  public boolean isShowScratchesAndConsoles() { return true; }

  /**
   * Null here; the platform gives the project's tree structure providers.
   */
  public List<TreeStructureProvider> getProviders() { return null; }
}

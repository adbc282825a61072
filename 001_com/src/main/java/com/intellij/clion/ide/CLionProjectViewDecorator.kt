/*
 * Gives a directory node in the project view the module icon when that directory is the root of an
 * initialized workspace. It does nothing unless the roots builder's registry flag is on. A
 * workspace's root is its effective content root, or else the local file found at its project
 * path.
 */
package com.intellij.clion.ide

import com.intellij.icons.AllIcons
import com.intellij.ide.projectView.PresentationData
import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.projectView.ProjectViewNodeDecorator
import com.intellij.ide.projectView.impl.nodes.PsiDirectoryNode
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.cidr.project.workspace.CidrWorkspace

private class CLionProjectViewDecorator : ProjectViewNodeDecorator {
  override fun decorate(node: ProjectViewNode<*>, data: PresentationData) {
    if (node !is PsiDirectoryNode) return
    if (!CLionWorkspaceModelRootsBuilder.isEnabled()) return

    val project = node.project ?: return
    val workspaces = CidrWorkspace.getInitializedWorkspaces(project)
    if (workspaces.isEmpty()) return

    val contentRoots = workspaces.map {
      // The lookup runs only when no effective content root is set.
      it.effectiveContentRoot ?: LocalFileSystem.getInstance().findFileByNioFile(it.projectPath)
    }

    if (node.virtualFile in contentRoots) {
      data.setIcon(AllIcons.Nodes.Module)
    }
  }
}

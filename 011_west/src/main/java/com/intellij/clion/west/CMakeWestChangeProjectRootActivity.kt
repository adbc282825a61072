/*
 * Switches a CMake project's content root to another directory and lets the user switch back. A
 * startup activity waits for the CMake workspace to be ready and then launches a block on the
 * plugin scope service's coroutine scope. ChangeProjectRootAction first attaches a tree-model
 * listener to the project view, then changes the content root in an EDT write action. Finally it
 * posts a notification that offers the reverse change. Each listener disposes its own Disposable
 * after its first match, which detaches it from the tree model.
 */
package com.intellij.clion.west

import com.intellij.clion.west.util.makeWestNotification
import com.intellij.ide.projectView.ProjectView
import com.intellij.ide.projectView.impl.ProjectViewImpl
import com.intellij.ide.projectView.impl.nodes.ProjectViewModuleNode
import com.intellij.ide.projectView.impl.nodes.PsiDirectoryNode
import com.intellij.notification.NotificationType
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.edtWriteAction
import com.intellij.openapi.application.readAction
import com.intellij.openapi.observable.util.addTreeModelListener
import com.intellij.openapi.progress.currentThreadCoroutineScope
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.workspace.runAfterCMakeWorkspaceIsReady

import javax.swing.JTree
import javax.swing.event.TreeModelEvent
import javax.swing.event.TreeModelListener
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreePath

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CMakeWestChangeProjectRootActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    // The scope service is looked up again inside the callback, so the block launches on its
    // coroutine scope rather than in this suspend call.
    project.runAfterCMakeWorkspaceIsReady(WestPluginScopeService.getInstance(project)) {
      WestPluginScopeService.getInstance(project).coroutineScope.launch(block = CMakeWestChangeProjectRootActivityExecuteClosure2x1(project))
    }
  }

  /**
   * currentProjectRoot is the root in use now, and futureProjectRoot is the directory that becomes
   * the content root.
   */
  internal class ChangeProjectRootAction(
    val currentProjectRoot: VirtualFile,
    val futureProjectRoot: VirtualFile,
  ) : DumbAwareAction(CLionWestBundle.message("west.change.project.root.action.name")) {
    override fun actionPerformed(e: AnActionEvent) {
      val project = e.project ?: return
      currentThreadCoroutineScope().launch(Dispatchers.EDT) {
        val projectView = ProjectView.getInstance(project)
        val projectTree = projectView?.currentProjectViewPane?.tree
        // The disposable is parented to the scope service, so the listener is removed at its first
        // match or, failing that, when the service is disposed.
        val disposable = Disposer.newDisposable(WestPluginScopeService.getInstance(project))

        // The listener is attached before the root changes, so the node insertions that the change
        // causes are not missed; with no open pane, the root still changes but nothing is
        // selected.
        if (projectTree != null) {
          projectTree.model?.addTreeModelListener(
            disposable,
            TreeFileListenerWithFolderUpdate(
              project,
              disposable,
              futureProjectRoot,
              currentProjectRoot
            )
          )
        }

        edtWriteAction {
          CMakeWorkspace.getInstance(project).changeContentRoot(futureProjectRoot)
        }

        // The rollback action gets the old root as its target, so invoking it restores the
        // previous content root.
        project.makeWestNotification(
          CLionWestBundle.message("west.change.project.root.rollback.text"),
          NotificationType.INFORMATION,
          listOf(RollbackProjectRootAction(currentProjectRoot))
        )
      }
    }
  }

  /**
   * Despite its name, futureProjectRoot here holds the root to go back to.
   */
  internal class RollbackProjectRootAction(val futureProjectRoot: VirtualFile) : DumbAwareAction(CLionWestBundle.message("west.change.project.root.rollback.action.name")) {
    override fun actionPerformed(e: AnActionEvent) {
      val project = e.project ?: return
      currentThreadCoroutineScope().launch(Dispatchers.EDT, block = CMakeWestChangeProjectRootActivityRollbackProjectRootActionActionPerformedClosure(project, this))
    }
  }

  // Expands the inserted module node, then stops listening.
  internal class TreeFileListenerWithModuleUpdate(val project: Project, val disposable: Disposable, val tree: JTree) : DefaultTreeModelListener {
    override fun treeNodesInserted(event: TreeModelEvent) {
      event.children
        .forEach {
          // Only inserted module nodes count; other insertions leave the listener attached.
          if (it is DefaultMutableTreeNode && it.userObject is ProjectViewModuleNode) {

            // The path is captured now, and the expansion is queued on the EDT so it runs after
            // this model event has been delivered.
            val path = TreePath(it.path)
            WestPluginScopeService.getInstance(project).coroutineScope.launch(Dispatchers.EDT) {
              tree.expandPath(path)
            }
            Disposer.dispose(disposable)
          }
        }
    }
  }

  /**
   * Once the directory node of [shouldAppearFile] is inserted into the project tree, selects [openFile] in the project view
   * and stops listening.
   */
  private class TreeFileListenerWithFolderUpdate(
    val project: Project,
    val disposable: Disposable,
    val shouldAppearFile: VirtualFile,
    val openFile: VirtualFile,
  ) : DefaultTreeModelListener {

    override fun treeNodesInserted(event: TreeModelEvent) {
      event.children
        .forEach {
          if (it is DefaultMutableTreeNode) {
            val userObject = it.userObject
            // The match is by VirtualFile equality with the expected root, so inserted directory
            // nodes for any other folder are ignored.
            if (userObject is PsiDirectoryNode && userObject.virtualFile == shouldAppearFile) {
              val projectViewImpl = ProjectView.getInstance(project) as ProjectViewImpl?

              if (projectViewImpl != null) {
                // The directory lookup and selection run inside a read action off the EDT.
                // openFile is the previous root, so the view selects the folder the user came
                // from.
                WestPluginScopeService.getInstance(project).coroutineScope.launch(Dispatchers.IO) {
                  readAction {
                    val psiDirectory = PsiManager.getInstance(project).findDirectory(openFile)
                    projectViewImpl.select(psiDirectory, openFile, true)
                  }
                }

                // Disposal happens only when a ProjectViewImpl was found, so without one the
                // listener keeps waiting for later insertions.
                Disposer.dispose(disposable)
              }
            }
          }
        }
    }
  }

  // This interface is required because TreeModelListener is a composite one, but in our case only a single (well, at least) method is needed.
  // An adapter pattern is used.
  internal interface DefaultTreeModelListener : TreeModelListener {
    override fun treeNodesChanged(event: TreeModelEvent) {}
    override fun treeNodesInserted(event: TreeModelEvent) {}
    override fun treeNodesRemoved(event: TreeModelEvent) {}
    override fun treeStructureChanged(event: TreeModelEvent) {}
  }
}

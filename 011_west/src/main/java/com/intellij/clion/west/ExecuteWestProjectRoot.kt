/*
 * Runs once per project for initialized West projects. It finds the West root as the grandparent
 * of the West config path. On the EDT, it attaches a tree-model listener to the Project View tree
 * and expands the first module node. If that root differs from the CMake workspace path, it posts
 * an information notification offering to change the project root. Any failed lookup ends the work
 * quietly, and the listener's lifetime is tied to a disposable under WestPluginScopeService.
 */
package com.intellij.clion.west

import com.intellij.clion.west.CMakeWestChangeProjectRootActivity.ChangeProjectRootAction
import com.intellij.clion.west.CMakeWestChangeProjectRootActivity.TreeFileListenerWithModuleUpdate
import com.intellij.clion.west.util.makeWestNotification
import com.intellij.ide.projectView.ProjectView
import com.intellij.ide.projectView.impl.nodes.ProjectViewModuleNode
import com.intellij.ide.util.runOnceForProject
import com.intellij.notification.NotificationType
import com.intellij.openapi.application.EDT
import com.intellij.openapi.observable.util.addTreeModelListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import java.util.NoSuchElementException
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreePath
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun executeWestProjectRoot(project: Project) {
    if (!isInitializedWestProject(project))  {
        return
    }
    runOnceForProject(project, "CMakeWestChangeProjectRootActivity") {
        val westConfigPath = WestProjectPathService.getInstance(project).getWestConfigPath() ?: return@runOnceForProject
        // For example, /work/zephyr/.west/config gives /work/zephyr.
        val westRoot = westConfigPath.parent.parent

        // Passing false skips a VFS refresh, so a directory the VFS does not yet know yields null
        // and stops the work.
        val westRootVirtualFile = VfsUtil.findFile(westRoot, false) ?: return@runOnceForProject
        val currentPath = CMakeWorkspace.getInstance(project).projectPath
        val projectDir: VirtualFile = ProjectUtil.guessProjectDir(project) ?: return@runOnceForProject
        val currentProjectFileSystem = projectDir.fileSystem ?: return@runOnceForProject
        // Resolved through the project directory's file system so the notification action gets a
        // VirtualFile rather than a path.
        val currentPathVirtual = currentProjectFileSystem.findFileByPath(currentPath.toString()) ?: return@runOnceForProject

        // Swing tree access and expansion must happen on the EDT.
        withContext(Dispatchers.EDT) {
            // Add listener to get changes in project structure
            val projectViewManager = ProjectView.getInstance(project) ?: return@withContext
            val projectViewPane = projectViewManager.currentProjectViewPane ?: return@withContext
            val tree = projectViewPane.tree ?: return@withContext

            // The listener is also handed this disposable, and disposing the plugin scope service
            // removes it.
            val treeParentDisposable = Disposer.newDisposable(WestPluginScopeService.getInstance(project))
            tree.model.addTreeModelListener(treeParentDisposable, TreeFileListenerWithModuleUpdate(project, treeParentDisposable, tree))

            val root = tree.model.root as? DefaultMutableTreeNode ?: return@withContext
            // DefaultMutableTreeNode.firstChild throws NoSuchElementException when the root has no
            // children, so an empty tree ends the work here.
            val moduleNodeMain = try {
                root.firstChild as? DefaultMutableTreeNode
            } catch (e: NoSuchElementException) {
                null
            } ?: return@withContext
            // Expansion happens only when the first child wraps a module node.
            if (moduleNodeMain.userObject !is ProjectViewModuleNode) {
                return@withContext
            }
            tree.expandPath(TreePath(moduleNodeMain.path))
        }

        // Suggest moving the project root to the West root when they differ
        if (westRoot == currentPath) {
            return@runOnceForProject
        }
        // The action carries both the current root and the West root so it can switch between
        // them.
        project.makeWestNotification(
            CLionWestBundle.message("west.change.project.root.text", westRoot),
            NotificationType.INFORMATION,
            listOf(ChangeProjectRootAction(currentPathVirtual, westRootVirtualFile))
        )
    }
}

/*
 * Reverts a project-root change. It hooks a new tree-model listener onto the current Project View
 * tree, then switches the CMake workspace content root to the action's futureProjectRoot.
 */
package com.intellij.clion.west

import com.intellij.clion.west.CMakeWestChangeProjectRootActivity.RollbackProjectRootAction
import com.intellij.clion.west.CMakeWestChangeProjectRootActivity.TreeFileListenerWithModuleUpdate
import com.intellij.ide.projectView.ProjectView
import com.intellij.openapi.application.edtWriteAction
import com.intellij.openapi.observable.util.addTreeModelListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import javax.swing.JTree

internal suspend fun rollbackActionPerformed(project: Project, action: RollbackProjectRootAction) {
    val parentDisposable = Disposer.newDisposable(WestPluginScopeService.getInstance(project))
    val projectViewManager = ProjectView.getInstance(project) ?: return
    val projectViewPane = projectViewManager.currentProjectViewPane ?: return
    val tree: JTree = projectViewPane.tree ?: return
    // Registered before the root change so the listener sees the tree updates that the change
    // causes.
    tree.model.addTreeModelListener(parentDisposable, TreeFileListenerWithModuleUpdate(project, parentDisposable, tree))
    // Changing the content root modifies the project model, which needs write access on the EDT.
    edtWriteAction {
        CMakeWorkspace.getInstance(project).changeContentRoot(action.futureProjectRoot)
    }
}

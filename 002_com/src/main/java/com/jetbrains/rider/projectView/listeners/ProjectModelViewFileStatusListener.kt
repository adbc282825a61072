/*
 * Forwards version-control file status changes to the project model view through
 * ProjectModelViewUpdater.fireUpdate. A bulk change refreshes every node's presentation, while a
 * single-file change updates only that file's entry.
 */
package com.jetbrains.rider.projectView.listeners

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.vcs.FileStatusListener
import com.intellij.openapi.vcs.FileStatusManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.application
import com.jetbrains.rider.projectView.ProjectModelViewUpdater

class ProjectModelViewFileStatusListener(private val project: Project) : FileStatusListener, Disposable {

    init {
        // Registers only outside headless runs, or in unit-test mode; passing this as the parent
        // disposable ties removal of the listener to dispose().
        if (!application.isHeadlessEnvironment || application.isUnitTestMode) {
            FileStatusManager.getInstance(project).addFileStatusListener(this, this)
        }
    }

    override fun fileStatusesChanged() {
        ProjectModelViewUpdater.fireUpdate(project) {it.updateAllPresentations() }
    }

    override fun fileStatusChanged(virtualFile: VirtualFile) {
        ProjectModelViewUpdater.fireUpdate(project) {it.update(virtualFile) }
    }

    override fun dispose() {
    }
}

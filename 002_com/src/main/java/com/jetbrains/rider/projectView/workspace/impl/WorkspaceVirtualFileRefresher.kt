/*
 * Batches project-model entities whose URL has no resolved virtual file, refreshes the local file
 * system for them in the background, then updates their project-view nodes on the dispatch thread.
 * Data moves through three stages guarded by locker: register adds a reference to
 * entitiesToRefresh and queues a merged update; refreshLocalFileSystem moves the resolved entities
 * into entitiesToUpdate and posts refreshNodes; refreshNodes holds them in entitiesUpdatingNow
 * while the view update runs. isReady reports true only when the queue and all three stages are
 * empty.
 */
package com.jetbrains.rider.projectView.workspace.impl

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.backend.workspace.virtualFile
import com.intellij.util.application
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.intellij.workspaceModel.ide.toPath
import com.jetbrains.rider.projectView.ProjectModelViewUpdater
import com.jetbrains.rider.projectView.workspace.ProjectModelEntity
import com.jetbrains.rider.projectView.workspace.ProjectModelEntityReference
import com.jetbrains.rider.projectView.workspace.toReference

class WorkspaceVirtualFileRefresher(val project: Project) : Disposable {
    companion object {
        fun getInstance(project: Project): WorkspaceVirtualFileRefresher = project.getService(WorkspaceVirtualFileRefresher::class.java)
    }

    private val locker = Any()

    private val workspaceModel = WorkspaceModel.getInstance(project)

    private val entitiesToRefresh = mutableSetOf<ProjectModelEntityReference>()
    private val entitiesToUpdate = mutableSetOf<ProjectModelEntityReference>()
    /**
     * Holds entities rather than references; register returns early for any entity in this set, so
     * registrations made while their nodes are being updated are dropped.
     */
    private val entitiesUpdatingNow = mutableSetOf<ProjectModelEntity>()

    /**
     * Waits 300 ms and merges requests; pass-through is turned off so updates wait for the delay
     * or an explicit flush.
     */
    private val refreshQueue =
        MergingUpdateQueue("ProjectModelNodeRefresher", 300, true, MergingUpdateQueue.ANY_COMPONENT, this, null, false)
            .apply { setPassThrough(false) }

    fun isReady(): Boolean {
        // Flushing runs a pending refresh now, so the sets below reflect it; entitiesToUpdate
        // stays non-empty until the posted refreshNodes runs, so isReady stays false until then.
        refreshQueue.flush()

        if (!refreshQueue.isEmpty)
            return false

        synchronized(locker) {
            return entitiesToRefresh.isEmpty() && entitiesToUpdate.isEmpty() && entitiesUpdatingNow.isEmpty()
        }
    }

    private fun refreshLocalFileSystem() {
        if (!application.isUnitTestMode && !application.isHeadlessEnvironment) {
            assert(!application.isDispatchThread) { "Should be background thread" }
        }

        // The queue may fire after the project closes, so disposed projects are skipped.
        if (project.isDisposed)
            return

        val snapshot = workspaceModel.currentSnapshot
        // References whose entity is gone from the current snapshot are dropped; resolved
        // entities, including ones without a URL, pass to the node-update stage only if at least
        // one has a URL.
        val entities = synchronized(locker) {
            entitiesToRefresh
                .mapNotNull { it.getEntity(snapshot) }
                .also {
                    entitiesToRefresh.clear()
                    if (it.any { entity -> entity.url != null }) {
                        entitiesToUpdate.addAll(it.map { entity -> entity.toReference() })
                    }
                }
        }

        // With no URLs nothing is refreshed and refreshNodes is not posted.
        val files =
            entities
                .mapNotNull { it.url }
                .takeIf { it.any() } ?: return

        val localFileSystem = LocalFileSystem.getInstance()
        // URLs that already have a valid virtual file skip the refresh but still get their nodes
        // updated.
        val filesToRefresh = files
            .filter { virtualFileUrl -> virtualFileUrl.virtualFile?.isValid != true }
            .map { virtualFileUrl -> virtualFileUrl.toPath() }

        if (filesToRefresh.any()) {
            localFileSystem.refreshNioFiles(filesToRefresh)
        }

        // Node updates must run on the dispatch thread, after the refresh call.
        application.invokeLater {
            refreshNodes()
        }
    }

    private fun refreshNodes() {
        application.assertIsDispatchThread()

        if (project.isDisposed)
            return

        val snapshot = workspaceModel.currentSnapshot
        val entities =
            synchronized(locker) {
                entitiesToUpdate
                    .mapNotNull { it.getEntity(snapshot) }
                    .also {
                        entitiesToUpdate.clear()
                        // Marked before firing so that register ignores these entities during the
                        // update.
                        entitiesUpdatingNow.addAll(it)
                    }
            }

        try {
            ProjectModelViewUpdater.fireUpdate(project) {
                for (entity in entities) {
                    it.update(entity)
                }
            }
        }
        finally {
            // Cleared even if an update throws, so isReady and register are not blocked
            // afterwards.
            synchronized(locker) { entitiesUpdatingNow.clear() }
        }
    }

    fun register(entity: ProjectModelEntity) {
        val url = entity.url
        // Only entities with a URL that has no virtual file yet need a refresh.
        if (url == null || url.virtualFile != null) {
            return
        }

        synchronized(locker) {
            if (entitiesUpdatingNow.contains(entity)) {
                return
            }

            entitiesToRefresh += entity.toReference()
        }

        // Replacing the pending update means repeated registrations within the delay produce one
        // refresh of the whole accumulated set.
        refreshQueue.cancelAllUpdates()
        refreshQueue.queue(object : Update("Refresh") {
            override fun run() {
                refreshLocalFileSystem()
            }
        })
    }

    override fun dispose() {
    }
}

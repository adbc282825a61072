package com.jetbrains.rider.projectView.workspace.impl

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.jetbrains.rd.platform.diagnostics.doActivity
import com.jetbrains.rider.projectView.ProjectModelStatuses
import com.jetbrains.rider.projectView.ProjectModelViewUpdater
import com.jetbrains.rider.projectView.fus.SolutionLifecycleCollector
import com.jetbrains.rider.projectView.workspace.getProjectModelEntity
import com.jetbrains.rider.projectView.workspace.getRootEntities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.HashSet

private val LOG = Logger.getInstance(WorkspaceModelUpdater::class.java)

/**
 * Applies the queued workspace edits in one batch, then refreshes the project view on the EDT and
 * runs the ready callbacks. The refreshEntities set passed in is modified here.
 */
private suspend fun performUpdateOn(project: Project,
                                    updateQueue: List<((MutableEntityStorage) -> Unit)>,
                                    actionsOnReady: List<(() -> Unit)>,
                                    refreshEntities: HashSet<Int>) {
  val workspaceModel = WorkspaceModel.getInstance(project)

  SolutionLifecycleCollector.trackActivity(project, SolutionLifecycleCollector.workspaceModelUpdateActivity) {
    // Skips the write when nothing is queued, but the refresh and callbacks below still run.
    if (updateQueue.any()) {
      updateWorkspaceModelSuspending(project) { builder ->
        LOG.doActivity("WorkspaceModel.Update", "Apply ${updateQueue.size} changes to workspace model") {
          updateQueue.forEach { action -> action(builder) }
        }
      }
    }

    withContext(Dispatchers.EDT) {
      // Ids reported by afterProjectModelUpdate are merged in, so they are refreshed along with
      // the caller's ids.
      refreshEntities +=
        ProjectModelStatuses.getInstance(project).afterProjectModelUpdate()
      if (refreshEntities.contains(0)) {
        // Entity id 0 requests a full refresh
        ProjectModelViewUpdater.fireUpdate(project) { updater -> updater.updateAll() }
      }
      else {
        // Ids with no matching entity are dropped. Only the roots are updated, since
        // updateWithChildren also covers their descendants.
        val entitiesToRefresh = refreshEntities.mapNotNull { i -> workspaceModel.getProjectModelEntity(i) }
        val entitiesRoots = entitiesToRefresh.getRootEntities()
        ProjectModelViewUpdater.fireUpdate(project) { updater ->
          entitiesRoots.forEach { updater.updateWithChildren(it) }
        }
      }

      // Each callback runs in its own try block, so one failure is logged and the rest still run.
      actionsOnReady.forEach {
        try {
          it()
        }
        catch (ex: Throwable) {
          LOG.error(ex)
        }
      }
    }
  }
}

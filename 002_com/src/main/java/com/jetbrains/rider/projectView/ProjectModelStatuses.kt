/*
 * Mirrors the solution sync status and the per-project statuses pushed by the protocol model into
 * a lock-guarded cache, and refreshes the project view when they change. Subscriptions start on
 * the UI thread after construction and end with the service lifetime. Positive solution status and
 * new project statuses apply at once. A negative solution status, or a project removal while the
 * workspace updater is not ready, stays pending until afterProjectModelUpdate applies it and
 * returns the ids to refresh.
 */
package com.jetbrains.rider.projectView

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.util.application
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rider.model.RdProjectStatus
import com.jetbrains.rider.model.projectModelViewStatuses
import com.jetbrains.rider.projectView.workspace.ProjectModelEntity
import com.jetbrains.rider.projectView.workspace.getId
import com.jetbrains.rider.projectView.workspace.getProjectModelEntity
import com.jetbrains.rider.projectView.workspace.getSolutionEntity
import com.jetbrains.rider.projectView.workspace.impl.WorkspaceModelUpdater

class ProjectModelStatuses(private val project: Project) : LifetimedService() {

  companion object {
    fun getInstance(project: Project): ProjectModelStatuses = project.service()
  }

  private val statusLock = Any()

  private var solutionSyncStatus = true

  private val projectStatuses = hashMapOf<Int, RdProjectStatus>()

  private var initialized = false

  private var resetSolutionStatus = false

  private val resetProjectStatuses = hashSetOf<Int>()

  init {
    application.invokeLater {
      if (project.isDisposed) return@invokeLater

      with(project.solution.projectModelViewStatuses) {
        solutionSyncStatus.advise(serviceLifetime) { status ->
          val refresh = synchronized(statusLock) {
            // The decision is made under the lock, but the view update fires after the lock is
            // released.
            if (status) {
              this@ProjectModelStatuses.solutionSyncStatus = true
              resetSolutionStatus = false
              true
            }
            else {
              // A false status is not applied yet, so isSolutionInSync keeps returning true until
              // afterProjectModelUpdate flips it.
              resetSolutionStatus = true
              false
            }
          }
          if (refresh) {
            val solutionEntity = WorkspaceModel.getInstance(project).getSolutionEntity()
            ProjectModelViewUpdater.fireUpdate(project) { it.update(solutionEntity) }
          }
        }
        projectStatuses.advise(serviceLifetime) { event ->
          val id = event.key
          val refresh = synchronized(statusLock) {
            val projectStatus = event.newValueOpt
            if (projectStatus == null) {
              // The old status stays cached until afterProjectModelUpdate drops it.
              if (!WorkspaceModelUpdater.getInstance(project).isReady()) {
                resetProjectStatuses.add(id)
                false
              }
              else {
                this@ProjectModelStatuses.projectStatuses.remove(id)
                resetProjectStatuses.remove(id)
                true
              }
            }
            else {
              this@ProjectModelStatuses.projectStatuses[id] = projectStatus
              resetProjectStatuses.remove(id)
              true
            }
          }
          if (refresh) {
            val entity = WorkspaceModel.getInstance(project).getProjectModelEntity(id)
            ProjectModelViewUpdater.fireUpdate(project) { it.update(entity) }
          }
        }
      }
    }
  }

  val isSolutionInSync: Boolean
    get() = synchronized(statusLock) { solutionSyncStatus }

  fun getProjectStatus(entity: ProjectModelEntity?): RdProjectStatus? {
    // A null entity, or one without an id, reads as Loading instead of being looked up.
    val id = entity?.getId(project) ?: return RdProjectStatus.Loading
    return synchronized(statusLock) { projectStatuses[id] }
  }

  /**
   * For example, pending ids {3, 7} are removed from the cache and returned as {3, 7}, plus
   * SOLUTION_ENTITY_REF if a solution reset was pending.
   */
  fun afterProjectModelUpdate(): Set<Int> {
    val refreshEntities = hashSetOf<Int>()
    synchronized(statusLock) {
      initialized = true
      if (resetSolutionStatus) {
        solutionSyncStatus = false
        resetSolutionStatus = false
        refreshEntities.add(WorkspaceModelUpdater.SOLUTION_ENTITY_REF)
      }
      resetProjectStatuses.forEach { id ->
        projectStatuses.remove(id)
        refreshEntities.add(id)
      }
      resetProjectStatuses.clear()
    }
    return refreshEntities
  }
}

package com.jetbrains.rider.projectView.workspace.impl

import com.intellij.platform.backend.workspace.WorkspaceModelChangeListener
import com.intellij.platform.workspace.storage.EntityChange
import com.intellij.platform.workspace.storage.VersionedStorageChange
import com.jetbrains.rider.projectView.workspace.ProjectModelEntity
import com.jetbrains.rider.projectView.workspace.toReference

/**
 * Keeps the error marks in step with the workspace model: a removed entity's errors leave its parents' counts, and an
 * entity that moved to another parent takes its errors from the old parents to the new ones.
 */
internal class WorkspaceEntityErrorsSupportListenerClosure1x1(private val support: WorkspaceEntityErrorsSupport) : WorkspaceModelChangeListener {
  override fun changed(event: VersionedStorageChange) {
    synchronized(support.errors) {
      for (change in event.getChanges(ProjectModelEntity::class.java)) {
        when (change) {
          is EntityChange.Removed -> support.removeErrorMark(change.oldEntity)
          is EntityChange.Replaced -> {
            val total = support.errors[change.newEntity.toReference()]?.totalErrors ?: 0
            if (total == 0 || change.oldEntity.parentEntity?.toReference() == change.newEntity.parentEntity?.toReference()) continue
            support.removeErrorMarkForParents(change.oldEntity, total)
            support.addErrorMarkForParents(change.newEntity, total)
          }
          is EntityChange.Added -> Unit
        }
      }
    }
  }
}

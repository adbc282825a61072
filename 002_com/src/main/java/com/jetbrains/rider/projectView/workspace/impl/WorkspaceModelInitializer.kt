package com.jetbrains.rider.projectView.workspace.impl

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.jetbrains.rider.projectView.workspace.ProjectModelEntity
import com.jetbrains.rider.projectView.workspace.RiderEntitySource

/**
 * The frontend's start of a solution's workspace model before the backend's sync. The frontend keeps no workspace
 * model between starts, so it has none to start from: each start is a cold one and the backend's prototype is applied.
 */
@Service(Service.Level.PROJECT)
class WorkspaceModelInitializer {
  /** Whether the frontend starts from a workspace model of its own, which the backend's prototype then need not fill. */
  val isApplicable: Boolean get() = false

  val isColdStart: Boolean get() = !isApplicable

  /** Puts the backend's entities of [initialBuilder] in [builder] in place of the frontend's backend entities, keeping the others. */
  fun merge(initialBuilder: MutableEntityStorage, solutionEntity: ProjectModelEntity, builder: MutableEntityStorage, existingSolutionEntity: ProjectModelEntity) {
    LOG.info("Merge solution ${solutionEntity.name} into ${existingSolutionEntity.name}")
    builder.replaceBySource({ it is RiderEntitySource }, initialBuilder)
  }

  /** Tells when the frontend's solution is not the one the backend has sent. */
  fun validateFrontendWorkspaceModel(frontendVersion: ProjectModelEntity?, backendVersion: ProjectModelEntity?) {
    if (frontendVersion != null && backendVersion != null && frontendVersion.url != backendVersion.url) {
      LOG.warn("The frontend's solution ${frontendVersion.url} is not the backend's ${backendVersion.url}")
    }
  }

  companion object {
    private val LOG = Logger.getInstance(WorkspaceModelInitializer::class.java)

    fun getInstance(project: Project): WorkspaceModelInitializer = project.service()
  }
}

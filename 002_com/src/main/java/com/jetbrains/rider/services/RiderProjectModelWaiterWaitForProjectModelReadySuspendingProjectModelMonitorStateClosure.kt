package com.jetbrains.rider.services

import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.projectModelTasks
import com.jetbrains.rider.projectView.solution
import kotlinx.coroutines.CoroutineScope

/** The backend's project model monitor state, as its project-model tasks model answers. */
internal class RiderProjectModelWaiterWaitForProjectModelReadySuspendingProjectModelMonitorStateClosure(
  private val project: Project
) : suspend (CoroutineScope) -> String {
  override suspend fun invoke(scope: CoroutineScope): String =
    project.solution.projectModelTasks.getProjectModelMonitorState.startSuspending(Unit)
}

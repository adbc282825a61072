package com.jetbrains.cidr.radler.inspections

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.reactive.hasTrueValue
import com.jetbrains.rider.model.riderSolutionLifecycle
import com.jetbrains.rider.projectView.solution
import kotlinx.coroutines.delay

/**
 * The backend's start-up in a project, as a headless run awaits it: passed once the backend says, in the solution's
 * lifecycle, that the solution is ready for work.
 */
@Service(Service.Level.PROJECT)
class RadHeadlessStartupManager(private val project: Project) {
  val isStartupActivityPassed: Boolean
    get() = project.solution.riderSolutionLifecycle.readyForWork.hasTrueValue

  suspend fun awaitBackend() {
    while (!isStartupActivityPassed) delay(10)
  }

  companion object {
    fun getInstance(project: Project): RadHeadlessStartupManager = project.service()
  }
}

package com.jetbrains.rider.projectView

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.util.application
import java.util.concurrent.atomic.AtomicBoolean

/** Asks the project model's registered views to show their nodes' presentations again, later on the event thread: the
 *  requests made before that run are served by it. */
@Service(Service.Level.PROJECT)
class ProjectModelViewUpdaterAsync(private val project: Project) {
  private val requested = AtomicBoolean()

  fun requestUpdatePresentation() {
    if (!requested.compareAndSet(false, true)) return
    application.invokeLater {
      requested.set(false)
      if (!project.isDisposed) ProjectModelViewUpdater.fireUpdate(project) { it.updateAllPresentations() }
    }
  }

  companion object {
    fun getInstance(project: Project): ProjectModelViewUpdaterAsync = project.service()
  }
}

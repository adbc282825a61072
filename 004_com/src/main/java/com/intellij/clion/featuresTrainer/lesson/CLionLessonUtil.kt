/*
 * Schedules a forced, explicit CMake workspace reload that runs once CMake has initialized for the
 * project. The pending callback is tied to the project's disposable service.
 */
package com.intellij.clion.featuresTrainer.lesson

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.workspace.runAfterCMakeInitialized
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceReloadTask

object CLionLessonUtil {
  fun loadCMakeWorkspace(project: Project) {
    // The project service supplies the lifetime of the callback registered below.
    val disposable = project.service<CLionLessonDisposableService>()
    @Suppress("DEPRECATION")
    project.runAfterCMakeInitialized(disposable) {
      // force() combined with withExplicit(true) requests a full reload rather than relying on an
      // existing workspace state.
      CMakeWorkspace.getInstance(project).scheduleReload(
        CMakeWorkspaceReloadTask.force().withExplicit(true)
      )
    }
  }
}

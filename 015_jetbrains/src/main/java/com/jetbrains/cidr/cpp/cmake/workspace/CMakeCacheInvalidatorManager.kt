package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/** Clears the CMake caches of a project when the user invalidates caches: its next load starts from an empty cache. */
@Service(Service.Level.PROJECT)
class CMakeCacheInvalidatorManager(private val project: Project) {
  fun invalidateCache() {
    val workspace = CMakeWorkspace.getInstance(project)
    if (workspace.isInitialized) workspace.scheduleReload(CMakeWorkspaceReloadTask.clearCache())
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): CMakeCacheInvalidatorManager = project.service()
  }
}

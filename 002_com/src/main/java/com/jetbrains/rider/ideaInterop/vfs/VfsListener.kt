package com.jetbrains.rider.ideaInterop.vfs

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/** The paths the backend asked the frontend to refresh whose refresh has not finished yet. */
@Service(Service.Level.PROJECT)
class VfsListener(private val project: Project) {
  private val refreshing = ConcurrentHashMap.newKeySet<File>()

  fun startRefreshRequest(file: File) {
    refreshing.add(file)
  }

  fun finishRefreshRequest(file: File) {
    refreshing.remove(file)
  }

  companion object {
    fun getInstance(project: Project): VfsListener = project.service()
  }
}

package com.jetbrains.rider.services

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages

/** Tells the user that the IDE ran out of memory while it built the project model. */
@Service(Service.Level.PROJECT)
class LowMemoryDialogService(private val project: Project) {
  fun showDialog() {
    Messages.showErrorDialog(project, "The IDE ran out of memory while it updated the project model.", "Low Memory")
  }

  companion object {
    fun getInstance(project: Project): LowMemoryDialogService = project.service()
  }
}

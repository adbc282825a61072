/*
 * Saves all open documents, waiting on the UI thread until they are written, and then has the
 * project's CMakePresetLoader load the presets in the background. It shows no popup and does no
 * problem reporting of its own.
 */
package com.jetbrains.cidr.cpp.cmake.presets

import com.intellij.openapi.application.invokeAndWaitIfNeeded
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task.Backgroundable
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.CLionCMakeBundle

open class LoadPresetsBackgroundTask(project: Project): Backgroundable(project, CLionCMakeBundle.message("progress.title.loading.cmake.presets")){

  @Suppress("DialogTitleCapitalization")
  override fun run(indicator: ProgressIndicator) {
    invokeAndWaitIfNeeded {
      FileDocumentManager.getInstance().saveAllDocuments()
    }
    project.service<CMakePresetLoader>().load()
  }

}

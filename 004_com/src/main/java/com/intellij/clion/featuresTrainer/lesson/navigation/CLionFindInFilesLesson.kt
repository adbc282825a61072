/*
 * Runs the general find-in-files lesson on a C++ sample that is loaded inside a CMake workspace.
 * All documents are saved after the lesson ends, once no modal dialog is open.
 */
package com.intellij.clion.featuresTrainer.lesson.navigation

import com.intellij.clion.featuresTrainer.lesson.CLionLessonUtil
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import training.learn.lesson.general.navigation.FindInFilesLesson
import training.util.LessonEndInfo

/**
 * The sample path is passed to the base constructor, not overridden as a property.
 */
class CLionFindInFilesLesson : FindInFilesLesson("lessons/find_in_files.cpp") {

  override fun prepare(project: Project) {
    super.prepare(project)
    CLionLessonUtil.loadCMakeWorkspace(project)
  }

  override fun onLessonEnd(project: Project, lessonEndInfo: LessonEndInfo) {
    super.onLessonEnd(project, lessonEndInfo)
    ApplicationManager.getApplication().invokeLater(
      { FileDocumentManager.getInstance().saveAllDocuments() }, ModalityState.nonModal()
    )
  }

  /**
   * False means the base lesson does not ask the user to confirm the replace action.
   */
  override val confirmReplaceAction = false
}

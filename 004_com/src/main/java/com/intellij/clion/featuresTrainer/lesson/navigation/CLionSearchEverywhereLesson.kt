/*
 * Runs the general search everywhere lesson in a C++ CMake workspace. The workspace is loaded
 * after the base prepare, and all documents are saved after the lesson ends, once no modal dialog
 * is open.
 */
package com.intellij.clion.featuresTrainer.lesson.navigation

import com.intellij.clion.featuresTrainer.lesson.CLionLessonUtil
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import training.learn.lesson.general.navigation.SearchEverywhereLesson
import training.util.LessonEndInfo

class CLionSearchEverywhereLesson : SearchEverywhereLesson() {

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
   * The lesson opens this project file first.
   */
  override val sampleFilePath = "main.cpp"
  /**
   * This is the file name the base lesson expects the search to find and open.
   */
  override val resultFileName = "quadratic_equations_solver.cpp"
}

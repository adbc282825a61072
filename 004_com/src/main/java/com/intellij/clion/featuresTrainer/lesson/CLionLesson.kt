/*
 * Serves as a base lesson for CLion. It reloads the CMake workspace after the base preparation,
 * and when a lesson ends it saves every open document.
 */
package com.intellij.clion.featuresTrainer.lesson

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls
import training.learn.course.KLesson
import training.util.LessonEndInfo

abstract class CLionLesson(@NonNls id: String, @Nls name: String) : KLesson(id, name) {
  override fun prepare(project: Project) {
    super.prepare(project)
    // This runs after super.prepare so the base setup is in place before the reload is scheduled.
    CLionLessonUtil.loadCMakeWorkspace(project)
  }

  override fun onLessonEnd(project: Project, lessonEndInfo: LessonEndInfo) {
    super.onLessonEnd(project, lessonEndInfo)

    // The save is deferred with nonModal so it runs once no modal dialog is open, writing the
    // lesson's edits to disk.
    ApplicationManager.getApplication().invokeLater({ FileDocumentManager.getInstance().saveAllDocuments() }, ModalityState.nonModal())
  }
}

/*
 * Runs the general file structure lesson on a C++ sample in a CMake workspace. prepare loads that
 * workspace after the base setup. onLessonEnd queues a save of all documents for when no modal
 * dialog is open. The target position and help link are the values the base lesson reads.
 */
package com.intellij.clion.featuresTrainer.lesson.navigation

import com.intellij.clion.featuresTrainer.lesson.CLionLessonUtil
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.editor.LogicalPosition
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import training.dsl.LessonUtil
import training.learn.LessonsBundle
import training.learn.lesson.general.navigation.FileStructureLesson
import training.util.LessonEndInfo

class CLionFileStructureLesson : FileStructureLesson() {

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

  override val sampleFilePath = "lessons/file_structure.cpp"

  override val methodToFindPosition = LogicalPosition(76, 16)

  override val helpLinks: Map<String, String>
    get() {
      // The getter builds a new one-entry map on each access. It pairs the link label from the
      // bundle with the help page for file structure.
      return mapOf(Pair(LessonsBundle.message("file.structure.help.link"), LessonUtil.getHelpLink("file-structure.html")))
    }

}

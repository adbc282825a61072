/*
 * Gives the general surround-and-unwrap lesson a C++ sample and CLion settings. The CMake
 * workspace is loaded after the base prepare. All documents are saved once the base lesson-end
 * handling is done and no modal dialog is open. The remaining properties only change the sample,
 * the offered surround item and the hint text, which the base lesson uses.
 */
package com.intellij.clion.featuresTrainer.lesson.editing

import com.intellij.clion.featuresTrainer.CLionLessonsBundle
import com.intellij.clion.featuresTrainer.lesson.CLionLessonUtil
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import org.intellij.lang.annotations.Language
import training.dsl.LessonSample
import training.dsl.parseLessonSample
import training.learn.lesson.general.SurroundAndUnwrapLesson
import training.util.LessonEndInfo

class CLionSurroundAndUnwrapLesson : SurroundAndUnwrapLesson() {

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

  override val sampleFilePath = "lessons/unwrap.cpp"

  /**
   * The <select> tags are removed by parseLessonSample and become the starting selection, here the
   * single cout statement inside printIfPositive.
   */
  @Language("C++")
  override val sample: LessonSample = parseLessonSample(
"""#include <iostream>

void printIfPositive(int i)
{
    <select>std::cout << "Surround and Unwrap me!";</select>
}

namespace {
    void example() {
        printIfPositive(3);
    }
}""")

  /**
   * Zero tells the base lesson not to shift any lines before the unwrap step for this sample.
   */
  override val lineShiftBeforeUnwrap: Int = 0

  /**
   * Only "if" is offered as a surround choice.
   */
  override val surroundItems: Array<String> = arrayOf("if")

  override val unwrapTryText: String = CLionLessonsBundle.message("unwrap.try")
}

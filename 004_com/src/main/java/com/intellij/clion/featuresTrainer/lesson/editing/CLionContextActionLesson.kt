/*
 * Adapts the generic context-actions lesson to C++. It supplies an inline sample with an unused
 * parameter and an if/else that returns bools, the quick-fix and intention names, and the text
 * where each should be found. The base lesson drives the steps. This subclass also loads the CMake
 * workspace while preparing, and saves all documents after the lesson ends.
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
import training.learn.lesson.general.ContextActionsLesson
import training.util.LessonEndInfo

open class CLionContextActionLesson : ContextActionsLesson() {
  @Language("C++")
  override val sample: LessonSample = parseLessonSample("""#include <string_view>
#include <iostream>

void funcWithUnusedParam(std::string_view used, std::string_view <caret>redundant) {
    std::cout << "Used parameter: " << used << '\n';
}

int intentionExample(bool z, bool a, bool b) {
    if (z)
        return a;
    else
        return b;
}

namespace {
    void example() {
        funcWithUnusedParam("first", "second");
        funcWithUnusedParam("used", "unused");
    }
}""")
  override val warningQuickFix = CLionLessonsBundle.message("clion.qfix.name.remove.parameter")
  /**
   * The area and caret strings are matched against the sample text and must stay identical to it:
   * "redundant" and "if (z)".
   */
  override val warningPossibleArea = "redundant"
  override val intentionText = CLionLessonsBundle.message("clion.intn.name.replace.if")
  override val intentionCaret = "if (z)"
  override val intentionPossibleArea = "if (z)"

  override fun prepare(project: Project) {
    // The base preparation runs first, then the CMake workspace is loaded for this project.
    super.prepare(project)
    CLionLessonUtil.loadCMakeWorkspace(project)
  }

  override val sampleFilePath: String
    get() = "lessons/context_actions.cpp"

  override fun onLessonEnd(project: Project, lessonEndInfo: LessonEndInfo) {
    super.onLessonEnd(project, lessonEndInfo)
    // Saving is posted to run later, in a non-modal state, so it does not happen inside the
    // lesson-end call.
    ApplicationManager.getApplication().invokeLater({ FileDocumentManager.getInstance().saveAllDocuments() }, ModalityState.nonModal())
  }
}

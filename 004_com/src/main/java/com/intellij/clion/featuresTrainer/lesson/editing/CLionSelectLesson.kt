/*
 * Adapts the general selection lesson to a C++ project that is opened as a CMake workspace.
 * prepare runs the base setup and then loads the workspace. onLessonEnd runs the base cleanup and
 * then queues a save of all documents. The sample is built from the base lesson's strings, and
 * selectIf is cut from that sample's marked range. lessonContent places the caret at "at you" and
 * runs two EditorSelectWord tasks: the first selects a word, and the second grows the selection to
 * the quoted argument before the lesson continues.
 */
package com.intellij.clion.featuresTrainer.lesson.editing

import com.intellij.clion.featuresTrainer.CLionLessonsBundle
import com.intellij.clion.featuresTrainer.lesson.CLionLessonUtil
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.LessonUtil.restoreIfModifiedOrMoved
import training.dsl.parseLessonSample
import training.learn.LessonsBundle
import training.learn.lesson.general.NewSelectLesson
import training.util.LessonEndInfo

class CLionSelectLesson : NewSelectLesson() {

  override fun prepare(project: Project) {
    super.prepare(project)
    // The workspace is loaded only after the base prepare has finished its own setup.
    CLionLessonUtil.loadCMakeWorkspace(project)
  }

  override fun onLessonEnd(project: Project, lessonEndInfo: LessonEndInfo) {
    super.onLessonEnd(project, lessonEndInfo)
    // invokeLater with ModalityState.nonModal() delays the save until no modal dialog is showing,
    // so the save does not run while a dialog from the lesson is still open.
    ApplicationManager.getApplication().invokeLater(
      { FileDocumentManager.getInstance().saveAllDocuments() }, ModalityState.nonModal()
    )
  }

  override val sampleFilePath = "lessons/selection.cpp"

  /**
   * The quotes are included, so the second task completes only when the whole string literal is
   * selected, not just its contents.
   */
  override val selectArgument = "\"$selectString\""
  override val selectCall =  "doSomething(\"$firstString\", $selectArgument, \"$thirdString\");"

  override val numberOfSelectsForWholeCall = 4

  // The sample text embeds selectCall, so it has to be built after it
  override val sample: LessonSample = parseLessonSample("""
#include <iostream>

void doSomething(const std::string& string1, const std::string& string2, const std::string& string3) {}

namespace {
    void example(bool condition) {
        <select id=1>if (condition) {
            std::cout << "$beginString\n";
            $selectCall
            std::cout << "$endString\n";
        }</select>
    }
}""".trimIndent())

  /**
   * Kotlin initialises properties in declaration order, so this must stay below sample. The
   * selection with id 1 is destructured into (start, end) and sliced from the text, which yields
   * the full if block. The !! throws if that id is missing.
   */
  override val selectIf: String = sample.getPosition(1).selection!!.let { (start, end) -> sample.text.substring(start, end) }

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    caret("at you")
    task("EditorSelectWord") { rawEditorSelectActionName ->
      restoreIfModifiedOrMoved()
      text(LessonsBundle.message("new.selection.select.word", action(rawEditorSelectActionName)))
      // The task completes only when the action has run and the selection equals selectWord.
      thisTrigger(rawEditorSelectActionName) { checkSelection(selectWord) }
      test { actions(rawEditorSelectActionName) }
    }
    task("EditorSelectWord") { rawEditorSelectActionName ->
      proposeRestoreIfWrongPreviousSelection()
      text(CLionLessonsBundle.message("clion.selection.select.string", action(rawEditorSelectActionName)))
      // This check passes once a further select-word press has widened the selection to the quoted
      // literal, for example "\"" + selectString + "\"".
      thisTrigger(rawEditorSelectActionName) { checkSelection(selectArgument) }
      test { actions(rawEditorSelectActionName) }
    }

    continueLesson()
  }

}

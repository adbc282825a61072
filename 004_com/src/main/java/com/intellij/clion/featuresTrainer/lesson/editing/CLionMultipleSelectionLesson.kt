/*
 * Teaches multi-caret editing on lessons/multiple_selection.cpp. The learner selects a symbol,
 * adds the next occurrence, drops it again, selects all occurrences, types a replacement, and then
 * presses Escape. Steps that add or remove carets cannot use the moved-caret check. They restore
 * only when the document differs from the sample or when the expected selection or caret count is
 * lost.
 */
package com.intellij.clion.featuresTrainer.lesson.editing

import com.intellij.clion.featuresTrainer.CLionLessonsBundle
import com.intellij.clion.featuresTrainer.lesson.CLionLesson
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.LessonUtil
import training.dsl.LessonUtil.restoreIfModifiedOrMoved

class CLionMultipleSelectionLesson(sample: LessonSample) : CLionLesson("EditorBasics.MultiSelection",
                                                                       CLionLessonsBundle.message("clion.multiple.selections.lesson.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    actionTask("SelectNextOccurrence") {
      restoreIfModifiedOrMoved()
      CLionLessonsBundle.message("clion.multiple.selections.select.symbol", action(it))
    }
    actionTask("SelectNextOccurrence") {
      // The step stays active only while the text equals the sample and the selection is the word
      // "float".
      restoreState {
        sample.text != editor.document.text ||
        editor.selectionModel.selectedText != "float"
      }
      CLionLessonsBundle.message("clion.multiple.selections.select.next.symbol", action(it))
    }

    actionTask("UnselectPreviousOccurrence") {
      // Unselecting needs at least two carets, which the previous step leaves behind.
      restoreState {
        sample.text != editor.document.text ||
        editor.caretModel.caretCount < 2
      }
      CLionLessonsBundle.message("clion.multiple.selections.deselect.symbol", action(it))
    }

    actionTask("SelectAllOccurrences") {
      restoreIfModifiedOrMoved()
      CLionLessonsBundle.message("clion.multiple.selections.select.all", action(it))
    }

    task {
      text(CLionLessonsBundle.message("clion.multiple.selections.replace", code("double"), code("float")))
      // Ten carets is the count this step expects after selecting all occurrences, so the sample's
      // occurrence count must match it.
      restoreState { editor.caretModel.caretCount != 10 }
      test { type("double") }
    }
    task("EditorEscape") {
      // The lesson finishes once Escape collapses the carets back to one.
      stateCheck { editor.caretModel.caretCount < 2 }
      text(CLionLessonsBundle.message("clion.multiple.selections.escape", action(it)))
      test { actions(it) }
    }
  }

  override val sampleFilePath: String
    get() = "lessons/multiple_selection.cpp"

  override val helpLinks: Map<String, String>
    get() = mapOf(Pair(CLionLessonsBundle.message("clion.multiple.selections.help.multiple.carets"),
                       LessonUtil.getHelpLink("multicursor.html")))
}

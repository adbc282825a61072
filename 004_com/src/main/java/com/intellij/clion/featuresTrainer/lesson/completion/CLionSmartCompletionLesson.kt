/*
 * Runs an interactive smart-type-completion lesson on a small C++ sample with the caret inside a
 * call to startSeason. The lesson content runs its tasks in order: an introduction, then opening
 * SmartTypeCompletion until the lookup offers summer, then accepting it until the document matches
 * the sample with summer inserted, and finally EditorCompleteStatement. The parsed sample is the
 * shared reference: it seeds the editor, supplies the expected final text, and is what
 * proposeRestoreMe compares against.
 */
package com.intellij.clion.featuresTrainer.lesson.completion

import com.intellij.clion.featuresTrainer.CLionLessonsBundle
import com.intellij.clion.featuresTrainer.lesson.CLionLesson
import training.dsl.LessonContext
import training.dsl.LessonUtil
import training.dsl.LessonUtil.checkExpectedStateOfEditor
import training.dsl.TaskContext
import training.dsl.parseLessonSample
import training.dsl.proceedLink
import training.learn.LessonsBundle
import training.util.isToStringContains

class CLionSmartCompletionLesson :
  CLionLesson("Smart completion", LessonsBundle.message("smart.completion.lesson.name")) {

  /**
   * The caret marker sets where the lesson puts the caret, and the finish task inserts the
   * completed name at that same point.
   */
  private val sample = parseLessonSample("""#include <iostream>

enum Season {
    winter,
    spring,
    summer,
    autumn,
};

void startSeason(Season s)
{
    std::cout << "Season " << s << " just started!\n";
}

int main()
{
    startSeason(<caret>
}""")


  override val lessonContent: LessonContext.() -> Unit
    get() = {
    val enumName = "summer"

    prepareSample(sample)

    task {
      proposeRestoreMe(this)
      text(CLionLessonsBundle.message("clion.smart.completion.introduction"))
      proceedLink()
    }

    task("SmartTypeCompletion") {
      text(CLionLessonsBundle.message("clion.smart.completion.use.smart.completion",
                                      code("Season"), code("startSeason"), action(it)))
      // The task passes only when the completion list shows an item whose string contains summer,
      // and the border highlight points the learner to that item.
      triggerAndBorderHighlight().listItem {
        isToStringContains(it, enumName)
      }
      proposeRestoreMe(this)
      test { actions(it) }
    }

    task {
      // This is the expected document, the sample with summer inserted at the caret, so the call
      // line reads startSeason(summer.
      val sampleAfterFinishedTyping = LessonUtil.insertIntoSample(sample, enumName)

      text(CLionLessonsBundle.message("clion.smart.completion.finish.completion",
                                      code(enumName), shortcut("Enter")))
      restoreByUi()
      // The whole document is compared, so any extra typed character keeps this task from
      // completing.
      stateCheck {
        editor.document.text == sampleAfterFinishedTyping
      }
      test {
        ideFrame {
          jListContains(enumName).item(enumName).doubleClick()
        }
      }
    }

    task("EditorCompleteStatement") {
      caret(17, 23)
      trigger(it)

      text(CLionLessonsBundle.message("clion.completion.complete.statement",
                          action(it)))
      test { actions(it) }
    }
  }

  /**
   * Offers to restore the editor whenever its text no longer matches the original sample.
   */
  private fun proposeRestoreMe(taskContext: TaskContext) {
    taskContext.proposeRestore {
      checkExpectedStateOfEditor(sample)
    }
  }

  override val helpLinks: Map<String, String> get() {
    return mapOf(Pair(CLionLessonsBundle.message("clion.smart.completion.help.link"),
                      LessonUtil.getHelpLink("clion",
                                  "auto-completing-code.html#smart_type_matching_completion")))
  }
}

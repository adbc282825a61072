/*
 * Runs a statement-completion lesson on a C++ prime-number loop whose inner for header has no
 * body. Each task uses EditorCompleteStatement: first to complete the for, then after typing if to
 * build an empty if () {}, then to close the typed condition, and then to finish the typed body.
 * Several tasks check or restore the editor against the lesson's sample or the previous task's
 * sample, so their order matters.
 */
package com.intellij.clion.featuresTrainer.lesson.completion

import com.intellij.clion.featuresTrainer.CLionLessonsBundle
import com.intellij.clion.featuresTrainer.lesson.CLionLesson
import training.dsl.LessonContext
import training.dsl.LessonUtil
import training.dsl.LessonUtil.checkExpectedStateOfEditor
import training.dsl.LessonUtil.restoreIfModifiedOrMoved
import training.dsl.TaskRuntimeContext
import training.dsl.parseLessonSample
import training.dsl.proceedLink

class CLionStatementCompletionLesson : CLionLesson("Statement completion", CLionLessonsBundle.message("clion.statement.completion.lesson.name")) {
  /**
   * The caret starts right after the inner for header, so the first completion adds its braces.
   */
  val sample = parseLessonSample("""#include <iostream>

int checkStatementCompletion()
{
    std::cout << "Prime numbers between 1 and 100\n";

    for (int i = 2; i < 100; ++i) {
        bool isPrime = true;

        for (int j = 2; j < i; ++j)<caret>

        if (isPrime) {
            std::cout << i << " ";
        }
    }
}""")

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    task {
      text(CLionLessonsBundle.message("clion.statement.completion.lesson.intro1"))
      text(CLionLessonsBundle.message("clion.statement.completion.lesson.intro2"))
      proceedLink()
    }
    actionTask("EditorCompleteStatement") {
      restoreIfModifiedOrMoved(sample)
      // This message is the task's instruction text, and the task completes when the learner
      // invokes the action.
      CLionLessonsBundle.message("clion.statement.completion.complete.for",
                          action(it),  code("for"))
    }

    task("EditorCompleteStatement") {
      text(CLionLessonsBundle.message("clion.statement.completion.complete.if",
                                 code("if"),
                                 action(it)))
      stateCheck {
        checkIfAppended(this)
      }
      // Restore is offered unless the editor equals the previous task's result plus a typed prefix
      // of if, such as i or if.
      proposeRestore {
        checkExpectedStateOfEditor(previous.sample) { typedString -> "if".startsWith(typedString) }
      }
      test {
        type("if")
        actions(it)
      }
    }
    task("EditorCompleteStatement") {
      // This text is typed by the automated test and quoted in the instruction, so both stay
      // consistent.
      val code = "i % j == 0"
      text(CLionLessonsBundle.message("clion.statement.completion.complete.condition",
                                 code(code),
                                 action(it),
                                 code("if")))
      // Completes as soon as the action is invoked, with no check on the resulting text.
      trigger(it)
      test {
        type(code)
        actions(it)
      }
    }
    task("EditorCompleteStatement") {
      val code = "isPrime = false; break"
      text(CLionLessonsBundle.message("clion.statement.completion.complete.finish.body",
                                 code(code),
                                 action(it)))
      trigger(it)
      test {
        type(code)
        actions(it)
      }
    }
  }

  // True once the editor contains an empty completed "if () {}" statement
  private fun checkIfAppended(taskRuntime: TaskRuntimeContext): Boolean {
    val text = taskRuntime.editor.document.text
    // The pattern needs at least one whitespace between if and the parenthesis, empty parentheses,
    // and empty braces. For example, if () {} and if ()\n{} match, but if() {} and if (x) {} do
    // not.
    return text.contains(Regex("if\\s+\\(\\)\\s*\\{\\}"))
  }

  /**
   * The help link points to the statements-completion section of the auto-completion help page.
   */
  override val helpLinks: Map<String, String> get() {
    return mapOf(Pair(CLionLessonsBundle.message("clion.statement.completion.help.link"),
                      LessonUtil.getHelpLink("auto-completing-code.html#statements_completion")))
  }
}

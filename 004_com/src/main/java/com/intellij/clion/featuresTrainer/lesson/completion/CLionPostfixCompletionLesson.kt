/*
 * Teaches postfix completion on a Widget sample through four tasks in order. They are an intro,
 * typing ".make", choosing "make_unique" from the popup, and completing the statement. Each task's
 * test block scripts the user's step for automated runs.
 */
package com.intellij.clion.featuresTrainer.lesson.completion

import com.intellij.clion.featuresTrainer.CLionLessonsBundle
import com.intellij.clion.featuresTrainer.lesson.CLionLesson
import org.intellij.lang.annotations.Language
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.LessonUtil
import training.dsl.LessonUtil.restoreIfModifiedOrMoved
import training.dsl.parseLessonSample
import training.dsl.proceedLink
import training.learn.LessonsBundle
import training.util.isToStringContains

class CLionPostfixCompletionLesson : CLionLesson("Postfix completion",
                                                 LessonsBundle.message("postfix.completion.lesson.name")) {
  @Language("C++")
  val sample: LessonSample = parseLessonSample("""
    #include <string>
    #include <vector>
    #include <memory>

    class Widget {
    public:
        Widget()
                : name("Unnamed widget"), x(0), y(0), width(400), height(300) {}

    private:
        std::string name;
        int x, y, width, height;
    };

    int main() {
        auto ptr = Widget<caret>
    }
""".trimIndent())
  /**
   * When typed at the caret after "Widget", this gives "Widget.make", which is what brings
   * "make_unique" into the lookup list.
   */
  private val completionSuffix = ".make"
  private val completionItem = "make_unique"

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)

    task {
      text(LessonsBundle.message("postfix.completion.intro"))

      proceedLink()
    }

    task {
      // If the user edits elsewhere or moves the caret away, the sample is restored to the
      // previous step.
      restoreIfModifiedOrMoved()

      text(CLionLessonsBundle.message("clion.postfix.completion.type", code(completionSuffix)))

      // The task completes once the lookup list shows an item whose string contains "make_unique",
      // and that item is highlighted.
      triggerAndBorderHighlight().listItem { item ->
        isToStringContains(item, completionItem)
      }
      test {
        type(completionSuffix)
      }
    }

    task("EditorChooseLookupItem") {
      // The task completes when the EditorChooseLookupItem action fires.
      trigger(it)
      text(CLionLessonsBundle.message("clion.postfix.completion.complete", code(completionItem), action(it)))
      // If the lookup popup closes without a choice, the lesson rolls back to the typing step.
      restoreByUi()
      // The editor wait is skipped because the popup is still open, and the test selects the item
      // and then presses ENTER.
      test(waitEditorToBeReady = false) {
        ideFrame {
          jListContains(completionItem).item(completionItem).click()
          invokeActionViaShortcut("ENTER")
        }
      }
    }

    task("EditorCompleteStatement") {
      // The final step completes when the user invokes Complete Statement on the inserted
      // expression.
      trigger(it)
      text(CLionLessonsBundle.message("clion.completion.complete.statement", action(it)))
      test {
        actions(it)
      }
    }
  }

  /**
   * The help link points at the postfix completion anchor of the auto-completion help page.
   */
  override val helpLinks: Map<String, String> get() = mapOf(
    Pair(LessonsBundle.message("postfix.completion.help.link"),
         LessonUtil.getHelpLink("auto-completing-code.html#postfix_completion"))
  )
}

/*
 * Runs an interactive lesson on a C++ sample: the learner opens code completion after the member
 * access, selects a given field in the lookup list, then replaces the existing identifier with
 * Tab. The tasks run in order, and each later task reads the completion list through the previous
 * task's UI. One shared predicate decides whether a list item is the target field.
 */
package com.intellij.clion.featuresTrainer.lesson.completion

import com.intellij.clion.featuresTrainer.CLionLessonsBundle
import com.intellij.clion.featuresTrainer.lesson.CLionLesson
import training.dsl.LessonContext
import training.dsl.LessonUtil
import training.dsl.TaskRuntimeContext
import training.dsl.defaultRestoreDelay
import training.dsl.parseLessonSample
import training.dsl.proceedLink
import training.dsl.restoreAfterStateBecomeFalse
import training.learn.LessonsBundle
import training.util.isToStringContains
import javax.swing.JList

class CLionTabCompletionLesson : CLionLesson("Tab completion", CLionLessonsBundle.message("clion.tab.completion.lesson.name")) {
  private val sample = parseLessonSample("""#include <iostream>
#include <string>

struct Person
{
    std::string firstName;
    std::string lastName;
    int age;
};

int main()
{
    Person p = {"Jane", "Doe", 23};
    std::cout << p.<caret>lastName;
}""")

  private val completionItem = "firstName"

  /**
   * Matches by substring of the item's string form, so any item whose text contains "firstName"
   * counts.
   */
  private val isTotalItem = { item: Any -> item.isToStringContains(completionItem) }

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)

    task {
      text(CLionLessonsBundle.message("clion.tab.completion.lesson.intro"))
      proceedLink()
    }

    task("CodeCompletion") {
      text(CLionLessonsBundle.message("clion.tab.completion.start.completion", code("lastName"), code(completionItem), action(it)))
      // Highlights the list entry that matches the target field, so the learner can see where it
      // is.
      triggerAndBorderHighlight().listItem { item -> isTotalItem(item) }
      test { actions(it) }
    }

    task {
      text(CLionLessonsBundle.message("clion.tab.completion.select.item", code(completionItem)))
      // Goes back to the previous task if the list is hidden or no longer holds the target item;
      // if the previous UI is not a list, it also goes back.
      restoreState(delayMillis = defaultRestoreDelay) {
        (previous.ui as? JList<Any>)?.let { !it.isShowing || LessonUtil.findItem(it) { isTotalItem(it) } == null } ?: true
      }
      stateCheck {
        // A null result, meaning there is no list, counts as not done yet.
        selectNeededItem(this) ?: false
      }
      test {
        ideFrame {
          jListContains(completionItem).item(completionItem).click()
        }
      }
    }

    task {
      text(CLionLessonsBundle.message("clion.tab.completion.use.tab.completion",
                                      action("EditorEnter"), code(completionItem), code("lastName"), action("EditorTab")))
      // Finishes on the replace action, which overwrites "lastName" instead of inserting before
      // it.
      trigger("EditorChooseLookupItemReplace")
      restoreAfterStateBecomeFalse {
        selectNeededItem(this)?.not() ?: true
      }
      test {
        invokeActionViaShortcut("TAB")
      }
    }
  }

  // Null when the previous UI is not a list; otherwise whether the completion item is selected in the visible list
  private fun selectNeededItem(taskContext: TaskRuntimeContext): Boolean? {
    // An index of -1 means nothing is selected, and it is checked before getElementAt so that an
    // invalid index is never read.
    return (taskContext.previous.ui as? JList<Any>)?.let { list ->
      list.isShowing && list.selectedIndex != -1 && isTotalItem(list.model.getElementAt(list.selectedIndex))
    }
  }

  override val helpLinks: Map<String, String>
    get() = mapOf(Pair(LessonsBundle.message("help.code.completion"),
                       LessonUtil.getHelpLink("auto-completing-code.html")))
}

/*
 * Runs an interactive lesson on changing a function signature in a C++ sample. The lesson opens
 * Change Signature on bitwiseCopy, moves dst below src, and applies the refactoring. It then
 * selects a word inside print and introduces it as a new parameter. ChangeSignatureLessonUtils
 * holds the sample and two reusable step builders. callChangeSignature must run before
 * applyChangeSignatureRefactoring, because the refactor button it highlights belongs to the dialog
 * that callChangeSignature opens.
 */
package com.intellij.clion.featuresTrainer.lesson.refactorings

import com.intellij.clion.featuresTrainer.CLionLessonsBundle
import com.intellij.clion.featuresTrainer.lesson.CLionLesson
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.ui.popup.Balloon
import training.dsl.LearningBalloonConfig
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.LessonUtil
import training.dsl.LessonUtil.restoreIfModifiedOrMoved
import training.dsl.parseLessonSample
import training.dsl.proceedLink
import training.ui.LearningUiHighlightingManager
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import javax.swing.JButton
import javax.swing.KeyStroke

class CLionChangeSignatureLesson : CLionLesson("Refactorings.ChangeSignature", CLionLessonsBundle.message("clion.change.signature.lesson.name")) {
  /**
   * Step builders are LessonContext extensions, so lessonContent reaches them through
   * with(ChangeSignatureLessonUtils).
   */
  object ChangeSignatureLessonUtils {
    /**
     * The getter parses a new sample on every access. The <caret> marker sets the starting caret
     * on the bitwiseCopy name.
     */
    val sample: LessonSample
      get() = parseLessonSample("""
#include <iostream>
#include <vector>
#include <cstring>

template <typename Range>
void print(const Range& r)
{
    auto iter = begin(r);
    const auto iterEnd = end(r);

    if (iter != iterEnd)
        std::cout << *iter;

    while (++iter != iterEnd)
        std::cout << ", " << *iter;

    std::cout << '\n';
}

template <typename Range>
void <caret>bitwiseCopy(Range& dst, const Range& src)
{
    const auto n = end(src) - begin(src);
    std::memmove(&dst[0], &src[0], n * sizeof(src[0]));
}

int main()
{
    std::vector<int> v = {1, 1, 2, 3, 5, 8, 13};
    print(v);

    std::vector<int> w(v.size());
    bitwiseCopy(w, v);
    print(w);
}""".trimIndent())

    /**
     * The intro task waits for the proceed link. The second task completes when the
     * ChangeSignature action runs, and its lambda returns the hint that names the shortcut through
     * action(it).
     */
    fun LessonContext.callChangeSignature(sample: LessonSample) {
      task {
        text(CLionLessonsBundle.message("clion.change.signature.lesson.intro"))
        proceedLink()
      }

      actionTask("ChangeSignature") {
        restoreIfModifiedOrMoved(sample)
        text(CLionLessonsBundle.message("clion.change.signature.open.dialog", code("bitwiseCopy")))
        CLionLessonsBundle.message("clion.change.signature.open.dialog.press", action(it))
      }
    }


    /**
     * The first task clears earlier highlights and borders the JButton whose text equals
     * refactorButtonText. The second task reads that button as previous.ui.
     */
    fun LessonContext.applyChangeSignatureRefactoring(refactorButtonText: String) {
      task {
        before {
          LearningUiHighlightingManager.clearHighlights()
        }
        triggerAndBorderHighlight().component { ui: JButton -> ui.text == refactorButtonText }
      }
      task {
        text(CLionLessonsBundle.message("clion.change.signature.click.refactor", strong(refactorButtonText)),
             LearningBalloonConfig(Balloon.Position.above, 300, true))
        stateCheck {
          // This is also true when previous.ui is null, so a missing button or a closed dialog
          // completes the step.
          previous.ui?.isShowing != true
        }
        test(waitEditorToBeReady = false) {
          ideFrame {
            button(refactorButtonText).click()
          }
        }
      }
    }


  }

  /**
   * The sample is parsed once per lesson instance and shared by prepareSample and the restore
   * checks.
   */
  private val sample = ChangeSignatureLessonUtils.sample

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    with(ChangeSignatureLessonUtils) {
      callChangeSignature(sample)

      // The task completes on the dialog's Down action. The highlight finds the ActionButton whose
      // template text is "Down", and the hint shows Alt+Down as a raw keystroke.
      actionTask("com.intellij.ui.CommonActionsPanel\$DownButton") {
        triggerAndBorderHighlight().component { ui: ActionButton -> ui.action.templateText == "Down" }
        val keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK)
        CLionLessonsBundle.message("clion.change.signature.move.parameter.down", code("dst"), code("src"), LessonUtil.rawKeyStroke(keyStroke))
      }

      val refactorButtonText = CLionLessonsBundle.message("clion.change.signature.refactor.button")
      applyChangeSignatureRefactoring(refactorButtonText)

      // This places the caret on print's loop output line so that EditorSelectWord can grow a
      // selection around the ", " literal that the conclusion names.
      prepareRuntimeTask {
        caret(15, 22)
      }
      actionTask("EditorSelectWord") {
        restoreIfModifiedOrMoved()
        text(CLionLessonsBundle.message("clion.change.signature.select.parameter.1"))
        text(CLionLessonsBundle.message("clion.change.signature.select.parameter.2", code("print")))
        CLionLessonsBundle.message("clion.change.signature.select.parameter.3", action(it))
      }
      // The selection is extracted into a new parameter of print.
      actionTask("CIDR.Lang.IntroduceParameter") {
        CLionLessonsBundle.message("clion.change.signature.extract.parameter", action(it))
      }
      val newNameExample = "separator"
      // The task is triggered by NextTemplateVariable. Its test types "separator" and then fires
      // that action to finish naming the parameter.
      task("NextTemplateVariable")  {
        text(CLionLessonsBundle.message("clion.change.signature.type.new.parameter.name", code(newNameExample)))
        text(CLionLessonsBundle.message("clion.change.signature.type.new.parameter.refactor", LessonUtil.rawEnter()))
        triggers(it)
        test(waitEditorToBeReady = false) {
          type(newNameExample)
          actions(it)
        }
      }
      task {
        caret(30, 22)
        text(CLionLessonsBundle.message("clion.change.signature.conclusion", code("\", \""), code("print")))
      }
    }

  }

  /**
   * Points the lesson's help entry at the change-signature.html help page.
   */
  override val helpLinks: Map<String, String>
    get() = mapOf(
      CLionLessonsBundle.message("clion.change.signature.help.link") to LessonUtil.getHelpLink("change-signature.html"))
}

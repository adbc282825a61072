/*
 * Runs an interactive lesson that has the user extract a constant, a variable and a function in a
 * sample, then inline that function back. The content is a chain of tasks run in order. Each one
 * shows a bundle message, waits on an action trigger, a highlighted UI item or a state check, and
 * has a test block that replays the step. The tasks share two pieces of mutable state:
 * beforeExtract, a snapshot of the document text, and extractTaskId, the latest refactoring task
 * that restoreByUi falls back to.
 */
package com.intellij.clion.featuresTrainer.lesson.refactorings

import com.intellij.clion.featuresTrainer.CLionLessonsBundle
import com.intellij.clion.featuresTrainer.lesson.CLionLesson
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.ui.NonFocusableCheckBox
import javax.swing.JButton
import training.dsl.LearningBalloonConfig
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.LessonUtil
import training.dsl.TaskContext
import training.dsl.TaskRuntimeContext
import training.util.isToStringContains

class CLionExtractLesson(sample: LessonSample) : CLionLesson("Refactorings.Extract", CLionLessonsBundle.message("clion.extract.and.inline.lesson.name")) {
  override val lessonContent: LessonContext.() -> Unit = {
      prepareSample(sample)
      var beforeExtract = ""

      val extractVariableExpression = "pi * circle.radius * circle.radius"
      val replaceOccurrences = CLionLessonsBundle.message("clion.extract.constant.replace.occurrences.item")
      lateinit var extractTaskId: TaskContext.TaskId

      prepareRuntimeTask {
        // The snapshot is taken at runtime, after prepareSample has loaded the sample. The
        // stateCheck below completes only once the text differs from it.
        beforeExtract = editor.document.text
      }

      actionTask("CIDR.Lang.IntroduceConstant") {
        // Stored so that the next tasks' restoreByUi can return the lesson to this step if the
        // occurrences popup goes away.
        extractTaskId = taskId
        LessonUtil.restoreIfModifiedOrMoved(this)
        text(CLionLessonsBundle.message("clion.extract.constant.intro"))
        // The lambda's final string becomes the task's instruction text, with the shortcut for the
        // action id embedded in it.
        CLionLessonsBundle.message("clion.extract.constant", action(it))
      }
      task {
        // Highlights the popup list item whose toString contains "ALL". The task completes as soon
        // as that item is found.
        triggerAndBorderHighlight().listItem { item ->
          item.isToStringContains("ALL")
        }
      }
      task {
        text(CLionLessonsBundle.message("clion.extract.constant.replace.occurrences", strong(replaceOccurrences)))
        restoreByUi(extractTaskId)
        stateCheck {
          // Any edit that changes the text passes this check, not only the constant refactoring.
          editor.document.text != beforeExtract
        }
        test {
          ideFrame {
            // The test waits half a second for the popup list to appear before it clicks the item.
            Thread.sleep(500)
            jListContains("ALL").item("ALL").click()
          }
        }
      }

      val newConstantName = "pi"
      task("NextTemplateVariable") {
        // Completes when the template's next-variable action runs, which is the user confirming
        // the typed name.
        triggers(it)
        text(CLionLessonsBundle.message("clion.extract.new.constant.name", code(newConstantName), LessonUtil.rawEnter()))
        test(waitEditorToBeReady = false) {
          type(newConstantName)
          actions(it)
        }
      }

      prepareRuntimeTask {
        // A fresh snapshot is needed because the constant extraction has already changed the text.
        beforeExtract = editor.document.text
      }

      actionTask("CIDR.Lang.IntroduceVariable") {
        extractTaskId = taskId
        caret(17, 9)
        LessonUtil.restoreIfModifiedOrMoved(this)
        text(CLionLessonsBundle.message("clion.extract.variable.intro"))
        CLionLessonsBundle.message("clion.extract.variable", action(it))
      }
      task {
        // Same pattern as the constant step, but the match is on the full expression text instead
        // of "ALL".
        triggerAndBorderHighlight().listItem { item ->
          item.isToStringContains(extractVariableExpression)
        }
      }
      task {
        text(CLionLessonsBundle.message("clion.extract.variable.expression", code(extractVariableExpression)))

        // The checkbox match is decided by the supplied closure. The test meanwhile clicks the
        // expression item in the popup list.
        triggerAndBorderHighlight().explicitComponentDetection(NonFocusableCheckBox::class.java, null,
                                                               CLionExtractLessonLessonContentLambdaLambdaInlinedComponentClosure47x17x1())
        test {
          ideFrame {
            Thread.sleep(500)
            jListContains(extractVariableExpression).item(extractVariableExpression).click()
          }
        }
      }
      task {
        text(CLionLessonsBundle.message("clion.extract.variable.expression.option"))
        // If the extraction UI closes before the document changes, the lesson goes back to the
        // introduce-variable task.
        restoreByUi(extractTaskId)
        stateCheck {
          editor.document.text != beforeExtract
        }
      }

      val newVariableName = "area"
      task("NextTemplateVariable") { nextTemplateVariableActionId ->
        triggers(nextTemplateVariableActionId)
        // If the UI disappears during naming, the lesson also falls back to the introduce-variable
        // task.
        restoreByUi(extractTaskId)
        text(CLionLessonsBundle.message("clion.extract.new.variable.name", code(newVariableName), LessonUtil.rawEnter()))
        test {
          type(newVariableName)
          actions(nextTemplateVariableActionId)
        }
      }

      prepareRuntimeTask {
        beforeExtract = editor.document.text
      }

      task {
        caret(18, 9)
        text(CLionLessonsBundle.message("clion.extract.function.intro"))
      }
      task("EditorSelectWord") { selectWordActionId ->
        text(CLionLessonsBundle.message("clion.extract.extend.selection", code("2 * pi * circle.radius"), action(selectWordActionId)))
        // Completes only when this action leaves exactly the target expression selected, ignoring
        // surrounding whitespace. The test presses it three times to grow the selection to that
        // expression.
        thisTrigger(selectWordActionId) { checkSelection("2 * pi * circle.radius") }
        test {
          repeat(3) { actions(selectWordActionId) }
        }
      }
      actionTask("ExtractMethod") {
        extractTaskId = taskId
        CLionLessonsBundle.message("clion.extract.function", action(it))
      }
      task {
        text(CLionLessonsBundle.message("clion.extract.function.dialog"))
        // Finds the editor component in the extract dialog. The next task reads it as previous.ui.
        triggerAndBorderHighlight().explicitComponentDetection(EditorComponentImpl::class.java, null,
                                                               CLionExtractLessonLessonContentLambdaLambdaInlinedComponentClosure47x29x1())
      }

      val newFunctionName = "getCircumference"

      task {
        text(CLionLessonsBundle.message("clion.extract.function.new.function.name", code(newFunctionName)))
        // previous.ui is the component the preceding task found. The check passes only when it is
        // an editor component whose text equals the new name exactly.
        stateCheck { previous.ui.let { it is EditorComponentImpl && it.text == newFunctionName } }
        test {
          // The test moves focus back with Shift+Tab, selects all and types, so the name replaces
          // the default instead of being appended to it.
          invokeActionViaShortcut("SHIFT TAB")
          invokeActionViaShortcut("CTRL A")
          type(newFunctionName)
        }
      }
      val extractButtonText = CLionLessonsBundle.message("clion.extract.function.button.name")
      task {
        triggerAndBorderHighlight().explicitComponentDetection(JButton::class.java, null,
                                                               CLionExtractLessonLessonContentLambdaLambdaInlinedComponentClosure47x34x1(extractButtonText))
      }
      task {
        // The balloon appears above the highlighted Extract button.
        text(CLionLessonsBundle.message("clion.extract.function.click.extract"),
             LearningBalloonConfig(Balloon.Position.above, 300, true))
        // Passes once the button found earlier stops showing, meaning the dialog has closed. A
        // null ui also passes, because null?.isShowing is null, which is not true.
        stateCheck { previous.ui?.isShowing != true }
        test(waitEditorToBeReady = false) { ideFrame { button(extractButtonText).click() } }
      }
      actionTask("Inline") {
        text(CLionLessonsBundle.message("clion.extract.inline.intro"))
        CLionLessonsBundle.message("clion.extract.inline", code(newFunctionName), action(it))
      }

      val inlineButtonText = CLionLessonsBundle.message("clion.extract.function.inline.button.name")
      task {
        triggerAndBorderHighlight().explicitComponentDetection(JButton::class.java, null,
                                                               CLionExtractLessonLessonContentLambdaLambdaInlinedComponentClosure47x41x1(inlineButtonText))
      }
      task {
        text(CLionLessonsBundle.message("clion.extract.function.click.inline"))
        // Same closing check as the Extract button, applied to the inline dialog's button.
        stateCheck { previous.ui?.isShowing != true }
        test(waitEditorToBeReady = false) { ideFrame { button(inlineButtonText).click() } }
      }
      task {
        text(CLionLessonsBundle.message("clion.extract.inline.done", code(newFunctionName)))
        text(CLionLessonsBundle.message("clion.extract.function.conclusion"))
      }
    }

  /**
   * The getter builds a new map on every access. Keys are localized link titles and values are
   * help page links.
   */
  override val helpLinks: Map<String, String>
    get() = mapOf(Pair(CLionLessonsBundle.message("clion.extract.constant.help.link"),
                       LessonUtil.getHelpLink("extract-constant.html")),
                  Pair(CLionLessonsBundle.message("clion.extract.variable.help.link"),
                       LessonUtil.getHelpLink("extract-variable.html")),
                  Pair(CLionLessonsBundle.message("clion.inline.help.link"),
                       LessonUtil.getHelpLink("inline.html")))

  private fun TaskRuntimeContext.checkSelection(needSelection: String): Boolean {
    // The text is cut from selectionStart to selectionEnd. With no selection the two are equal, so
    // the result is an empty string, which never matches a non-blank target.
    val selection = editor.selectionModel.let {
      editor.document.charsSequence.subSequence(it.selectionStart, it.selectionEnd).toString().trim()
    }
    return selection == needSelection.trim()
  }

  /**
   * A thin wrapper that passes the action id and state predicate straight to trigger.
   */
  private fun TaskContext.thisTrigger(actionId: String, checkState: TaskRuntimeContext.() -> Boolean) {
    trigger(actionId, checkState)
  }
}

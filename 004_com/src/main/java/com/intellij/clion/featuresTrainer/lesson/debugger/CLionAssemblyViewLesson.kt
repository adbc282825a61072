/*
 * Defines a features-trainer lesson that teaches the assembly view on a small C++ sample. The user
 * opens the editor context menu, picks the assembly action, waits for a diff-kind editor, edits
 * compile arguments, refreshes, and then changes options. Tasks run in order and share two
 * AtomicReferences holding assembly-text snapshots, plus the id of the first task. The
 * diff-dependent tasks send the user back to that first task when the editor stops being a diff
 * editor. Background reads of the editor document feed the triggers that detect changed assembly
 * output.
 */
package com.intellij.clion.featuresTrainer.lesson.debugger

import com.intellij.cidr.translateCode.CidrTranslateCodeBundle
import com.intellij.clion.featuresTrainer.CLionLessonsBundle
import com.intellij.clion.featuresTrainer.lesson.CLionLesson
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.actionSystem.impl.ActionMenuItem
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.ui.components.fields.ExpandableTextField
import com.intellij.ui.icons.toStrokeIcon
import com.intellij.util.ui.JBUI
import java.util.concurrent.atomic.AtomicReference
import javax.swing.Icon
import javax.swing.JMenuItem
import org.assertj.swing.exception.ComponentLookupException
import org.assertj.swing.exception.WaitTimedOutError
import org.assertj.swing.fixture.JMenuItemFixture
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.LessonUtil
import training.dsl.TaskContext
import training.dsl.defaultRestoreDelay
import training.dsl.gotItStep
import training.dsl.parseLessonSample
import training.ui.LearningUiUtil

/**
 * The first constructor argument is the lesson id; the second is the localized lesson name.
 */
class CLionAssemblyViewLesson : CLionLesson("CodeAssistance.Assembly", CLionLessonsBundle.message("clion.assembly.lesson.name")) {
  private val sample: LessonSample

  init {
    // The <caret> marker in the sample sets where the caret is placed after prepareSample, here on
    // the add call.
    val text =
      """int add(int a, int b) { return a + b; }

int example() {
    int c = <caret>add(1, 2);
    return c;
}
"""
    sample = parseLessonSample(text)
  }

  /**
   * The icon is built lazily, on first use, as a stroke version of the refresh icon tinted with
   * the run-widget icon color.
   */
  private val refreshIcon: Icon by lazy { (AllIcons.Actions.Refresh).toStrokeIcon(JBUI.CurrentTheme.RunWidget.ICON_COLOR) }

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)

    val assemblyTaskMenuText = CidrTranslateCodeBundle.message("action.CidrShowAssembly.text")

    val initialAssemblyText = AtomicReference<String?>("")
    val currAssemblyText = AtomicReference("")

    lateinit var invokeMenuTaskId: TaskContext.TaskId

    task {
      // The saved id is the target that later restoreState calls jump back to.
      invokeMenuTaskId = taskId
      text(CLionLessonsBundle.message("clion.assembly.invoke.context.menu", strong(assemblyTaskMenuText)))
      triggerAndBorderHighlight().explicitComponentDetection(EditorComponentImpl::class.java, null,
        CLionAssemblyViewLessonLessonContentLambdaLambdaInlinedComponentClosure36x4x1())
      LessonUtil.restoreIfModified(this)
      test {
        ideFrame {
          // The test right-clicks the editor so the context menu appears for the next task.
          robot().rightClick(editor.component)
        }
      }
    }

    task("CidrShowAssembly") {
      triggerAndFullHighlight().explicitComponentDetection(ActionMenuItem::class.java, null,
        CLionAssemblyViewLessonLessonContentLambdaLambdaInlinedComponentClosure36x9x1(assemblyTaskMenuText))
      // Passing the task's action id makes the task complete when that action runs.
      trigger(it)
      restoreByUi()
      test {
        ideFrame {
          val timeout = defaultTimeout
          // The lookup waits up to defaultTimeout for the matching menu item.
          val item = try {
            LearningUiUtil.waitUntilFound(
              LearningUiUtil.robot,
              LearningUiUtil.typeMatcher(ActionMenuItem::class.java,
                CLionAssemblyViewLessonLessonContentLambdaLambdaLambdaLambdaInlinedJMenuItemDefaultClosure36x9x8x7x1(assemblyTaskMenuText)),
              timeout,
              CLionAssemblyViewLessonLessonContentLambdaLambdaLambdaLambdaInlinedJMenuItemDefaultClosure36x9x8x7x2(this))
          }
          catch (e: WaitTimedOutError) {
            // The timeout is rethrown as a lookup failure that names the container and the waited
            // duration.
            throw ComponentLookupException("Unable to find " + ActionMenuItem::class.java.name + " in container " +
                                           target() + " in " + timeout.duration())
          }
          JMenuItemFixture(robot(), item as JMenuItem).click()
        }
      }
    }

    waitBeforeContinue(200)

    task {
      text(CLionLessonsBundle.message("clion.assembly.invoke", strong(assemblyTaskMenuText)))
      triggerAndFullHighlight().explicitComponentDetection(EditorComponentImpl::class.java, null,
        CLionAssemblyViewLessonLessonContentLambdaLambdaInlinedComponentClosure36x12x1(initialAssemblyText))
      stateCheck {
        // Completes once the selected editor is of diff kind.
        editor.editorKind == EditorKind.DIFF
      }
    }

    task {
      gotItStep(Balloon.Position.atLeft, 0, CLionLessonsBundle.message("clion.assembly.preview"), duplicateMessage = false)
    }

    task {
      text(CLionLessonsBundle.message("clion.assembly.compile.arguments", code("-O3"), icon(refreshIcon)))
      triggerAndBorderHighlight().explicitComponentDetection(ExpandableTextField::class.java, null,
        CLionAssemblyViewLessonLessonContentLambdaLambdaInlinedComponentClosure36x16x1())
      // After the default restore delay, any non-diff editor returns the lesson to the
      // context-menu task.
      restoreState(invokeMenuTaskId, delayMillis = defaultRestoreDelay) {
        editor.editorKind != EditorKind.DIFF
      }
    }

    task {
      triggerUI().explicitComponentDetection(ExpandableTextField::class.java, null,
        CLionAssemblyViewLessonLessonContentLambdaLambdaInlinedComponentClosure36x19x1())
      restoreState(invokeMenuTaskId, delayMillis = defaultRestoreDelay) {
        editor.editorKind != EditorKind.DIFF
      }
    }

    task {
      triggerAndFullHighlight { usePulsation = true }.explicitComponentDetection(ActionButton::class.java, null,
        CLionAssemblyViewLessonLessonContentLambdaLambdaInlinedComponentClosure36x23x1())
      restoreState(invokeMenuTaskId, delayMillis = defaultRestoreDelay) {
        editor.editorKind != EditorKind.DIFF
      }
    }

    task {
      trigger {
        // The read is asynchronous, so this call compares values left by earlier runs, and a new
        // document text shows up on a later check. For example, if both references hold "" and the
        // read stores X, the next check returns true.
        ApplicationManager.getApplication().executeOnPooledThread {
          findEditorComponent()?.let { ed ->
            currAssemblyText.set(runReadAction { ed.editor.document.text })
          }
        }
        val changed = initialAssemblyText.get() != currAssemblyText.get()
        if (changed) initialAssemblyText.set(currAssemblyText.get())
        changed
      }
    }

    waitBeforeContinue(200)

    task {
      text(CLionLessonsBundle.message("clion.assembly.options"))
      triggerAndFullHighlight { usePulsation = true }.explicitComponentDetection(ActionButton::class.java, null,
        CLionAssemblyViewLessonLessonContentLambdaLambdaInlinedComponentClosure36x30x1())
    }

    task {
      trigger {
        ApplicationManager.getApplication().executeOnPooledThread {
          findEditorComponent()?.let { ed ->
            currAssemblyText.set(runReadAction { ed.editor.document.text })
          }
        }
        initialAssemblyText.get() != currAssemblyText.get()
      }
    }

    task {
      text(CLionLessonsBundle.message("clion.assembly.note"))
    }
  }

  /**
   * Searches the project's UI for an editor component whose accessible name is "Editor", and
   * returns null when there is none.
   */
  private fun TaskContext.findEditorComponent(): EditorComponentImpl? {
    return LearningUiUtil.findComponentOrNull(project, EditorComponentImpl::class.java) { ed ->
      ed.accessibleContext.accessibleName == "Editor"
    }
  }

  /**
   * The getter builds a new one-entry map on each access.
   */
  override val helpLinks: Map<String, String> get() = mapOf(
    Pair(CLionLessonsBundle.message("clion.assembly.help.link"),
         LessonUtil.getHelpLink("assembly-view-for-files.html"))
  )
}

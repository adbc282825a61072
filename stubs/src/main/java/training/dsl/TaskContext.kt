// Stand-in for the features trainer's task DSL: what one step of a lesson shows (texts), what completes it
// (triggers, state checks) and how it is restored; each call is recorded on the task, nothing waits for the user here.
package training.dsl

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import training.statistic.LearningInternalProblems
import javax.swing.Icon

class TaskContext(val lessonContext: LessonContext, val taskId: TaskId) {
  class TaskId(val idx: Int)

  class RestoreNotification(val message: String, val callback: () -> Unit)

  /** Hands a completion callback to a step that finishes on an event (a listener). */
  class DoneStepContext(private val task: TaskContext, private val done: () -> Unit) : TaskRuntimeContext(task.lessonContext) {
    fun completeStep() = done()
  }

  companion object {
    const val modificationRestoreProposal: String = "The lesson sample was changed. Restore it?"
  }

  val texts = mutableListOf<String>()
  val triggers = mutableListOf<String>()
  val checks = mutableListOf<String>()
  val runtime = mutableListOf<TaskRuntimeContext.() -> Unit>()
  var testSteps: (TaskTestContext.() -> Unit)? = null
  var rehighlightPreviousUi: Boolean = false
  var transparentRestore: Boolean = false

  val project: Project get() = lessonContext.project
  val lessonDisposable: Disposable get() = lessonContext.disposable

  fun text(text: String, balloon: LearningBalloonConfig? = null) {
    texts += text
    if (balloon != null) checks += "balloon ${balloon.side}"
  }

  fun trigger(actionId: String) { triggers += actionId }
  /**
   * checkState is ignored in this stub; in the trainer the task completes only once the action
   * runs and checkState returns true.
   */
  fun trigger(actionId: String, checkState: TaskRuntimeContext.() -> Boolean) { triggers += "$actionId (checked)" }
  fun trigger(checkState: TaskRuntimeContext.() -> Boolean) { triggers += "state" }
  fun triggers(vararg actionIds: String) { triggers += actionIds }

  /**
   * The check is only recorded as a label here, whereas the trainer evaluates it and completes the
   * task once it is true.
   */
  fun stateCheck(check: TaskRuntimeContext.() -> Boolean) { checks += "stateCheck" }
  /**
   * delayMillis and check are ignored here; the trainer goes back to the earlier task when check
   * holds.
   */
  fun restoreState(restoreId: TaskId? = null, delayMillis: Int = 0, check: TaskRuntimeContext.() -> Boolean) { checks += restore("restoreState", restoreId) }
  fun restoreByUi(restoreId: TaskId? = null, delayMillis: Int = 0) { checks += restore("restoreByUi", restoreId) }
  fun restoreByTimer(delayMillis: Int = 2000, restoreId: TaskId? = null) { checks += restore("restoreByTimer", restoreId) }
  fun proposeRestore(restoreCheck: TaskRuntimeContext.() -> RestoreNotification?) { checks += "proposeRestore" }
  fun showWarning(text: String, problem: LearningInternalProblems? = null, warningRequired: TaskRuntimeContext.() -> Boolean) {
    checks += "warning: $text${problem?.let { " ($it)" } ?: ""}"
  }

  private fun restore(kind: String, restoreId: TaskId?) = kind + (restoreId?.let { " to task ${it.idx}" } ?: "")

  fun before(preparation: TaskRuntimeContext.() -> Unit) { runtime += preparation }
  fun addFutureStep(step: DoneStepContext.() -> Unit) { checks += "future step" }
  fun test(waitEditorToBeReady: Boolean = true, action: TaskTestContext.() -> Unit) { testSteps = action }

  fun caret(line: Int, column: Int) { runtime += { caret(line, column) } }
  fun caret(text: String, select: Boolean = false) { runtime += { caret(text, select) } }

  fun triggerAndBorderHighlight(options: HighlightTriggerParametersContext.() -> Unit = {}) = highlight("highlight (border)", options)
  fun triggerAndFullHighlight(options: HighlightTriggerParametersContext.() -> Unit = {}) = highlight("highlight (full)", options)
  fun triggerUI(options: HighlightTriggerParametersContext.() -> Unit = {}) = highlight("find", options)

  private fun highlight(kind: String, options: HighlightTriggerParametersContext.() -> Unit): HighlightingTriggerMethods {
    HighlightTriggerParametersContext().options()
    return HighlightingTriggerMethods(this, kind)
  }

  fun code(code: String): String = "<code>$code</code>"
  fun strong(text: String): String = "<strong>$text</strong>"
  fun action(actionId: String): String = "<action>$actionId</action>"
  fun shortcut(key: String): String = "<shortcut>$key</shortcut>"
  fun icon(icon: Icon): String = "<icon_idx>${lessonContext.icons.apply { add(icon) }.size - 1}</icon_idx>"
}

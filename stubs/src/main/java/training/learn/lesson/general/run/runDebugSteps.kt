// Stand-in for the features trainer's run/debug lesson steps: clear the project's breakpoints, set one on a line,
// and run the sample.
package training.learn.lesson.general.run

import com.intellij.openapi.editor.LogicalPosition
import com.intellij.xdebugger.XDebuggerManager
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.TaskContext
import training.dsl.checkToolWindowState
import training.dsl.lineWithBreakpoints

fun LessonContext.clearBreakpoints() = prepareRuntimeTask {
  val manager = XDebuggerManager.getInstance(project).breakpointManager
  manager.allBreakpoints.forEach { manager.removeBreakpoint(it) }
}

/**
 * sample, checkLine and breakpointXRange go unused in this stub, unlike the trainer's version of
 * this step.
 */
fun LessonContext.toggleBreakpointTask(sample: LessonSample?, logicalPosition: () -> LogicalPosition, checkLine: Boolean = true,
                                       breakpointXRange: ((width: Int) -> IntRange)? = null, textContent: TaskContext.() -> Unit) =
  task("ToggleLineBreakpoint") {
    textContent()
    trigger(it)
    stateCheck { lineWithBreakpoints() == setOf(logicalPosition().line) }
  }

fun LessonContext.runSample(actionId: String, text: String) = task(actionId) {
  text(text)
  checkToolWindowState("Run", true)
}

// Stand-in for the features trainer's common debugging lesson: its steps that other lessons reuse (run to the cursor,
// stop the session).
package training.learn.lesson.general.run

import com.intellij.xdebugger.XDebuggerManager
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.highlightButtonById

abstract class CommonDebugLesson {
  companion object {
    fun LessonContext.runToCursorTask(sample: LessonSample, textAfterFix: String, functionName: String) {
      caret(sample.getPosition(3).startOffset)
      actionTask("RunToCursor") { "Run to the cursor in ${code(functionName)} with ${action(it)}." }
    }

    fun LessonContext.stopTask() {
      highlightButtonById("Stop")
      task("Stop") {
        text("Stop debugging with ${action(it)}.")
        stateCheck { XDebuggerManager.getInstance(project).currentSession == null }
      }
    }
  }
}

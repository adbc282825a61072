// Stand-in for the features trainer's common "Select" lesson: grow the selection from a word to a whole statement.
package training.learn.lesson.general

import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.TaskContext
import training.dsl.TaskRuntimeContext
import training.learn.course.KLesson

abstract class NewSelectLesson : KLesson("Select", "Expand and shrink the code selection") {
  // The words a lesson's caret("at you") is put on: the first one is the word selected first.
  protected open val selectString: String = "at you"
  protected open val firstString: String = "first string"
  protected open val thirdString: String = "third string"
  protected open val beginString: String = "begin"
  protected open val endString: String = "end"
  protected val selectWord: String get() = selectString.split(' ').first()
  protected abstract val selectArgument: String
  protected abstract val selectCall: String
  protected abstract val numberOfSelectsForWholeCall: Int
  protected abstract val selectIf: String
  protected abstract val sample: LessonSample

  protected fun TaskRuntimeContext.checkSelection(needSelection: String): Boolean =
    editor.selectionModel.selectedText?.trim() == needSelection.trim()

  protected fun TaskContext.thisTrigger(actionId: String, checkState: TaskRuntimeContext.() -> Boolean) = trigger(actionId, checkState)

  protected fun TaskContext.proposeRestoreIfWrongPreviousSelection() { checks += "restore if the previous selection is lost" }

  /** The rest of the lesson: grow to the whole call, then to the if statement, then shrink. */
  protected fun LessonContext.continueLesson() {
    task("EditorSelectWord") {
      text("Select the whole call ${code(selectCall)} with $numberOfSelectsForWholeCall presses of ${action(it)}.")
      trigger(it) { checkSelection(selectCall) }
    }
    task("EditorSelectWord") {
      text("Select the whole ${code("if")} statement with ${action(it)}.")
      trigger(it) { checkSelection(selectIf) }
    }
    actionTask("EditorUnSelectWord") { "Shrink the selection with ${action(it)}." }
  }
}

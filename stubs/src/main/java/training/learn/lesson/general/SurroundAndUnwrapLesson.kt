// Stand-in for the features trainer's common "Surround and unwrap" lesson: surround the selection with a statement,
// then unwrap it again.
package training.learn.lesson.general

import training.dsl.LessonContext
import training.dsl.LessonSample
import training.learn.course.KLesson

abstract class SurroundAndUnwrapLesson : KLesson("Surround and unwrap", "Surround and unwrap") {
  protected abstract val sample: LessonSample
  protected abstract val surroundItems: Array<String>
  protected abstract val lineShiftBeforeUnwrap: Int
  protected open val unwrapTryText: String = "Unwrap the code"

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    actionTask("SurroundWith") { "Surround the selection with ${surroundItems.joinToString { code(it) }} by ${action(it)}." }
    actionTask("Unwrap") { "$unwrapTryText with ${action(it)}." }
  }
}

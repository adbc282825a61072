// Stand-in for the features trainer's common "Basic completion" lesson: complete a typed prefix, then an item from
// the list.
package training.learn.lesson.general.completion

import training.dsl.LessonContext
import training.dsl.LessonSample
import training.learn.course.KLesson

abstract class BasicCompletionLessonBase : KLesson("Basic completion", "Basic completion") {
  protected abstract val sample1: LessonSample
  protected abstract val sample2: LessonSample
  protected abstract val item1StartToType: String
  protected abstract val item1CompletionPrefix: String
  protected abstract val item1CompletionSuffix: String
  protected abstract val item2Completion: String
  protected abstract val item2Inserted: String

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample1)
    task("EditorChooseLookupItem") {
      text("Type ${code(item1StartToType)} and choose ${code(item1CompletionPrefix + item1CompletionSuffix)} with ${action(it)}.")
      trigger(it)
    }
    prepareSample(sample2)
    task("CodeCompletion") {
      text("Invoke completion with ${action(it)} and insert ${code(item2Completion)}.")
      // The check is only recorded, never evaluated, unlike the trainer, which finishes the task
      // once it returns true.
      stateCheck { editor.document.text.contains(item2Inserted) }
    }
  }
}

// Stand-in for the features trainer's common "Context actions" lesson: fix a warning, then apply an intention.
package training.learn.lesson.general

import training.dsl.LessonContext
import training.dsl.LessonSample
import training.learn.course.KLesson

abstract class ContextActionsLesson : KLesson("context.actions", "Context actions") {
  abstract val sample: LessonSample
  abstract val warningQuickFix: String
  abstract val warningPossibleArea: String
  abstract val intentionText: String
  abstract val intentionCaret: String
  abstract val intentionPossibleArea: String

  /**
   * The warning fix and the intention are never verified here; each task rests on the action
   * alone.
   */
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    actionTask("ShowIntentionActions") { "Fix the warning at ${code(warningPossibleArea)} with ${strong(warningQuickFix)} (${action(it)})." }
    caret(intentionCaret)
    actionTask("ShowIntentionActions") { "Apply ${strong(intentionText)} at ${code(intentionPossibleArea)} (${action(it)})." }
  }
}

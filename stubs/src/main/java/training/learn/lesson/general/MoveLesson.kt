// Stand-in for the features trainer's common "Move" lesson: move a line, then a whole statement.
package training.learn.lesson.general

import training.dsl.LessonContext
import training.dsl.LessonSample
import training.learn.course.KLesson

class MoveLesson(private val caretText: String, private val sample: LessonSample) : KLesson("Move", "Move code fragments") {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    actionTask("MoveLineDown") { "Move the line down with ${action(it)}." }
    caret(caretText)
    actionTask("MoveStatementUp") { "Move the whole ${code(caretText)} statement up with ${action(it)}." }
  }
}

// Stand-in for the features trainer's common "Duplicate" lesson: duplicate a line, then delete it.
package training.learn.lesson.general

import training.dsl.LessonContext
import training.dsl.LessonSample
import training.learn.course.KLesson

class DuplicateLesson(private val sample: LessonSample) : KLesson("Duplicate", "Duplicate") {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    actionTask("EditorDuplicate") { "Duplicate the line with ${action(it)}." }
    actionTask("EditorDeleteLine") { "Delete the line with ${action(it)}." }
  }
}

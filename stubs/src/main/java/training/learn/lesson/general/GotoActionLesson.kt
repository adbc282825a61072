// Stand-in for the features trainer's common "Actions" lesson: find and run an action by its name.
package training.learn.lesson.general

import training.dsl.LessonContext
import training.dsl.LessonSample
import training.learn.course.KLesson

class GotoActionLesson(private val sample: LessonSample) : KLesson("Actions", "Search for actions") {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    actionTask("GotoAction") { "Find any action by its name with ${action(it)}." }
  }
}

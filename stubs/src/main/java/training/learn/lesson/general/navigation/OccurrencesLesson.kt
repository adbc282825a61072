// Stand-in for the features trainer's common "Occurrences" lesson: step through the occurrences of the selection.
package training.learn.lesson.general.navigation

import training.dsl.LessonContext
import training.dsl.LessonSample
import training.learn.course.KLesson

abstract class OccurrencesLesson : KLesson("Occurrences", "Find occurrences") {
  abstract val sample: LessonSample

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    actionTask("FindNext") { "Go to the next occurrence of the selection with ${action(it)}." }
    actionTask("FindPrevious") { "Go back with ${action(it)}." }
  }
}

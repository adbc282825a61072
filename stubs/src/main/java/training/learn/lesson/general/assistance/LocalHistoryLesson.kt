// Stand-in for the features trainer's common "Local history" lesson: change a file, then restore it from its history.
package training.learn.lesson.general.assistance

import training.dsl.LessonContext
import training.dsl.parseLessonSample
import training.learn.course.KLesson
import training.learn.course.LessonType

class LocalHistoryLesson(private val fileName: String, private val type: LessonType) : KLesson("CodeAssistance.LocalHistory", "Local history") {
  override val sampleFilePath: String get() = fileName

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(parseLessonSample("cat:\n  name: Tom\n  age: 3\n<caret>"))
    actionTask("EditorDeleteLine") { "Delete a line with ${action(it)}." }
    actionTask("LocalHistory.ShowHistory") { "Open the local history of the file with ${action(it)} and restore the line." }
  }
}

// Stand-in for the features trainer's common "Find in files" lesson: find, then replace, text in the project.
package training.learn.lesson.general.navigation

import training.dsl.LessonContext
import training.learn.course.KLesson

abstract class FindInFilesLesson(override val sampleFilePath: String) : KLesson("Find in files", "Find and replace in files") {
  open val confirmReplaceAction: Boolean = true

  override val lessonContent: LessonContext.() -> Unit = {
    actionTask("FindInPath") { "Find text in all the project's files with ${action(it)}." }
    actionTask("ReplaceInPath") { "Replace it in all files with ${action(it)}" + if (confirmReplaceAction) " and confirm." else "." }
  }
}

// Stand-in for the features trainer's common "Search everywhere" lesson: find a file and open it.
package training.learn.lesson.general.navigation

import training.dsl.LessonContext
import training.learn.course.KLesson

abstract class SearchEverywhereLesson : KLesson("Search everywhere", "Search everywhere") {
  abstract val resultFileName: String

  override val lessonContent: LessonContext.() -> Unit = {
    actionTask("SearchEverywhere") { "Open Search Everywhere with ${action(it)} and find ${code(resultFileName)}." }
    task { text("Open ${code(resultFileName)}."); stateCheck { virtualFile.name == resultFileName } }
  }
}

// Stand-in for the features trainer's common "Quick popups" lesson: quick documentation of the symbol at the caret.
package training.learn.lesson.general.assistance

import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.LessonUtil
import training.learn.course.KLesson

class QuickPopupsLesson(private val sample: LessonSample, private val helpPage: String) : KLesson("CodeAssistance.QuickPopups", "Quick popups") {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    actionTask("QuickJavaDoc") { "Show the documentation of the symbol at the caret with ${action(it)}." }
    actionTask("QuickImplementations") { "Show its definition with ${action(it)}." }
  }

  override val helpLinks: Map<String, String> get() = mapOf("Quick popups" to LessonUtil.getHelpLink(helpPage))
}

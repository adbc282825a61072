// Stand-in for the features trainer's common "Parameter info" lesson: show the parameters of a call.
package training.learn.lesson.general.assistance

import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.LessonUtil
import training.learn.course.KLesson

class ParameterInfoLesson(private val sample: LessonSample, private val helpPage: String) : KLesson("CodeAssistance.ParameterInfo", "Parameter info") {
  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)
    actionTask("ParameterInfo") { "Show the parameters of the call with ${action(it)}." }
  }

  override val helpLinks: Map<String, String> get() = mapOf("Parameter info" to LessonUtil.getHelpLink(helpPage))
}

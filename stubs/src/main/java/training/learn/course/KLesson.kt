// Stand-in for the features trainer's Kotlin lesson: an id, a name, the DSL content, and the hooks around a run.
package training.learn.course

import com.intellij.openapi.project.Project
import training.dsl.LessonContext
import training.dsl.TaskTestContext
import training.util.LessonEndInfo

abstract class KLesson(val id: String, val name: String) {
  abstract val lessonContent: LessonContext.() -> Unit

  /** The module that lists the lesson (set when the module creates its lessons). */
  lateinit var module: IftModule

  /** The lesson's file in the learning project; null: the module's. */
  open val sampleFilePath: String? = null
  open val helpLinks: Map<String, String> get() = emptyMap()
  open val properties: LessonProperties = LessonProperties()
  open val testScriptProperties: TaskTestContext.TestScriptProperties = TaskTestContext.TestScriptProperties()

  open fun prepare(project: Project) {}
  open fun onLessonEnd(project: Project, lessonEndInfo: LessonEndInfo) {}

  override fun toString(): String = id
}

// Stand-in for the features trainer's course module: an id, a name and description, the language support, and its
// lessons, created once on first use.
package training.learn.course

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowAnchor
import training.lang.AbstractLangSupport

open class IftModule(val id: String, val name: String, val description: String, val langSupport: AbstractLangSupport,
                     val moduleType: LessonType, private val initLessons: () -> List<KLesson>) {
  val lessons: List<KLesson> by lazy { initLessons().onEach { it.module = this } }

  /** The module's file in the learning project. */
  open val sampleFilePath: String? = null

  val primaryLanguage: AbstractLangSupport? get() = langSupport

  open fun preferredLearnWindowAnchor(project: Project): ToolWindowAnchor = ToolWindowAnchor.LEFT

  override fun toString(): String = "$id \"$name\": ${lessons.joinToString { it.id }}"
}

// Stand-in for the features trainer's course of one language (extension point training.ift.learning.course): its
// modules and the tips of its lessons; the language support is the one registered for the course's language
// (training.ift.language.extension).
package training.learn.course

import com.intellij.lang.Language
import com.intellij.lang.LanguageExtension
import training.lang.AbstractLangSupport

abstract class LearningCourseBase(val languageId: String) {
  abstract fun modules(): Collection<IftModule>

  open val lessonIdToTipsMap: Map<String, List<String>> get() = emptyMap()

  val langSupport: AbstractLangSupport
    get() = LANG_SUPPORTS.allForLanguage(object : Language(languageId) {}).firstOrNull()
            ?: throw IllegalStateException("no training.ift.language.extension registered for $languageId")

  companion object {
    private val LANG_SUPPORTS = LanguageExtension<AbstractLangSupport>("training.ift.language.extension")
  }
}

// Stand-in for the features trainer's language support: the learning project and sample file of a language, its SDK
// set-up tasks and checks, and the product name and feedback settings of its course.
package training.lang

import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.openapi.wm.ToolWindowAnchor
import training.dsl.LessonContext
import training.learn.course.KLesson
import training.project.ReadMeCreator
import training.util.OnboardingFeedbackData

abstract class AbstractLangSupport {
  abstract val primaryLanguage: String
  open val defaultProductName: String? = null
  open val scratchFileName: String = "Learning"
  abstract val contentRootDirectoryName: String
  open val projectResourcePath: String get() = "learnProjects/$contentRootDirectoryName"
  open val sampleFilePath: String? = null
  open val readMeCreator: ReadMeCreator? = null
  open val sdkConfigurationTasks: LessonContext.(lesson: KLesson) -> Unit = {}
  open val langCourseFeedback: String? get() = null
  /** Lessons run in the user's own projects rather than the learning project. */
  open val useUserProjects: Boolean = false
  var onboardingFeedbackData: OnboardingFeedbackData? = null

  abstract fun checkSdk(sdk: Sdk?, project: Project)
  abstract fun getSdkForProject(project: Project, selectedSdk: Sdk?): Sdk?
  open fun isSdkConfigured(project: Project): Boolean = true
  abstract fun applyToProjectAfterConfigure(): (Project) -> Unit
  open fun getToolWindowAnchor(): ToolWindowAnchor = ToolWindowAnchor.LEFT
}

/*
 * Adds C/C++ to the feature trainer's language support by naming the learning project, scratch
 * file and sample file. The presence of a default C/C++ toolchain stands in for a configured SDK.
 * The SDK configuration task waits for that state. Meanwhile, in user or learning projects, it
 * shows a warning whose link opens the toolchain settings.
 */
package com.intellij.clion.featuresTrainer.lang

import com.intellij.clion.featuresTrainer.CLionLessonsBundle
import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import training.dsl.LessonContext
import training.lang.AbstractLangSupport
import training.learn.course.KLesson
import training.project.ReadMeCreator
import training.statistic.LearningInternalProblems
import training.ui.LearningUiManager
import training.util.getFeedbackLink
import training.util.isLearningProject

class CppLangSupport : AbstractLangSupport() {
  companion object {
    @JvmStatic
    val lang: String = "ObjectiveC"
  }
  override val defaultProductName = "CLion"
  override val scratchFileName: String = "learning.cpp"
  override val contentRootDirectoryName = "LearnCppProject"
  /**
   * This is recomputed on each access from contentRootDirectoryName, giving
   * "learnProjects/cpp/LearnCppProject", so renaming the directory also moves the resource path.
   */
  override val projectResourcePath get() = "learnProjects/cpp/$contentRootDirectoryName"
  override val sampleFilePath: String = "main.cpp"
  override val readMeCreator: ReadMeCreator = object : ReadMeCreator() {}
  override val sdkConfigurationTasks: LessonContext.(lesson: KLesson) -> Unit = {
    task {
      // The task completes only once isSdkConfigured reports a default toolchain.
      stateCheck {
        isSdkConfigured(project)
      }
      // The returned callback id is passed into the warning message so a link in that text can
      // open the "CPPToolchains" settings page.
      val configureCallbackId = LearningUiManager.addCallback {
        ShowSettingsUtilImpl.showSettingsDialog(project, "CPPToolchains", null)
      }

      // The warning is only attached for user projects or for a learning project of this language.
      if (useUserProjects || isLearningProject(project, primaryLanguage)) {
        showWarning(CLionLessonsBundle.message("clion.onboarding.no.toolchain", configureCallbackId),
                    problem = LearningInternalProblems.NO_SDK_CONFIGURED) {
          // The warning stays visible while no default toolchain exists and disappears once one is
          // set.
          !isSdkConfigured(project)
        }
      }
    }
  }

  /**
   * No SDK validation happens here, because readiness is judged by the toolchain instead.
   */
  override fun checkSdk(sdk: Sdk?, project: Project) {
  }

  /**
   * This always returns null because C/C++ projects here are not bound to an SDK.
   */
  override fun getSdkForProject(project: Project, selectedSdk: Sdk?): Nothing? {
    return null
  }

  override fun isSdkConfigured(project: Project): Boolean {
    // Other toolchains count for nothing unless one of them is the default.
    return CPPToolchains.getInstance().defaultToolchain != null
  }

  override fun applyToProjectAfterConfigure(): (Project) -> Unit = {}

  override val langCourseFeedback: String? get() = getFeedbackLink(this, true)

  override val primaryLanguage: String get() = lang

  override fun toString(): String {
    return "C/C++"
  }
}

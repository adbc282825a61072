// Stand-in for the platform's NewProjectOnboardingTips: extensions that put onboarding tips into a new project's sample file.
package com.intellij.ide.wizard

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project

interface NewProjectOnboardingTips {
  fun installTips(project: Project, info: OnboardingTipsInstallationInfo)

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<NewProjectOnboardingTips> = ExtensionPointName("com.intellij.newProjectOnboardingTips")
  }
}

/*
 * When a project becomes trusted, launches showWizardIfNeeded in a coroutine on that project's
 * service scope, and the once-only flag prevents a second run.
 */
package com.jetbrains.cidr.cpp.wizard

import com.intellij.ide.trustedProjects.TrustedProjectsListener
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.launch

internal class WizardTrustChangeListener : TrustedProjectsListener {
  override fun onProjectTrusted(project: Project) {
    val service = project.service<WizardActivityStartedService>()
    service.coroutineScope.launch {
      OpenWizardActivity().showWizardIfNeeded(project)
    }
  }
}

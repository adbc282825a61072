// Stand-in for the platform's Problems tool window helper: prints which tab it would select.
package com.intellij.analysis.problemsView.toolWindow

import com.intellij.openapi.project.Project

object ProblemsViewToolWindowUtils {
  fun selectProjectErrorsTab(project: Project) {
    println("[host] Problems tool window: project errors tab selected for ${project.name}")
  }
}

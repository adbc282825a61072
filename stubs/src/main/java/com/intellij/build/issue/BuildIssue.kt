// Stand-in for the platform's BuildIssue: a problem of a build, with a title, a description and quick fixes.
package com.intellij.build.issue

import com.intellij.openapi.project.Project
import com.intellij.pom.Navigatable

interface BuildIssue {
  val title: String
  val description: String
  val quickFixes: List<BuildIssueQuickFix>

  fun getNavigatable(project: Project): Navigatable?
}

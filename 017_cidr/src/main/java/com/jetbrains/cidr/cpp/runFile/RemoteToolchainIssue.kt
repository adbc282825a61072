/*
 * Carries a localized title and a description that includes the build configuration's name. With
 * no quick fixes and a null navigatable, the issue offers nothing to act on or jump to.
 */
package com.jetbrains.cidr.cpp.runfile

import com.intellij.build.issue.BuildIssue
import com.intellij.build.issue.BuildIssueQuickFix
import com.intellij.openapi.project.Project
import com.intellij.pom.Navigatable

/**
 * A single file cannot be built with a remote toolchain.
 */
internal class RemoteToolchainIssue(buildConfiguration: CppFileBuildConfiguration) : BuildIssue {
  override val title: String = CLionRunFileBundle.message("build.issue.remote.toolchain.title")
  override val description: String = CLionRunFileBundle.message("build.issue.remote.toolchain.description", buildConfiguration.name)
  override val quickFixes: List<BuildIssueQuickFix> = emptyList()

  override fun getNavigatable(project: Project): Navigatable? = null
}

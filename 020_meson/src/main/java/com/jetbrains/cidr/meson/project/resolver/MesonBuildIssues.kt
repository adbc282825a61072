package com.jetbrains.cidr.meson.project.resolver

import com.intellij.build.issue.BuildIssue
import com.intellij.build.issue.BuildIssueQuickFix
import com.intellij.openapi.project.Project
import com.intellij.pom.Navigatable

/** An issue of a reload that is only a message. */
class SimpleBuildIssue(override val title: String) : BuildIssue {
  override val description: String get() = title
  override val quickFixes: List<BuildIssueQuickFix> get() = emptyList()
  override fun getNavigatable(project: Project): Navigatable? = null
  override fun toString(): String = title
}

/** A reload step that failed: the exception's message, under the step's name. */
class ExceptionIssue(override val title: String, override val description: String) : BuildIssue {
  override val quickFixes: List<BuildIssueQuickFix> get() = emptyList()
  override fun getNavigatable(project: Project): Navigatable? = null
  override fun toString(): String = description

  companion object {
    fun createFrom(ex: Exception, event: MesonEventData): ExceptionIssue {
      val message = ex.message ?: ex.javaClass.simpleName
      return ExceptionIssue(message, "${event.descriptor.displayName}: $message")
    }
  }
}

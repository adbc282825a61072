// Stand-in for the platform's BuildIssueQuickFix: a fix offered with a build issue.
package com.intellij.build.issue

interface BuildIssueQuickFix {
  val id: String
}

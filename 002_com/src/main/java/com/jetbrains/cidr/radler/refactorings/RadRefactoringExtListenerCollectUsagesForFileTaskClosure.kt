/*
 * Finds the usages of one renamed file or directory in a task the user can cancel. The found
 * usages become the task's result. The search looks for the backend's new name and runs inside a
 * read action.
 */
package com.jetbrains.cidr.radler.refactorings

import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.refactoring.rename.RenameUtil
import com.intellij.usageView.UsageInfo
import com.jetbrains.rider.model.RadFileInfo

/**
 * Finds the usages of a file the backend renames (its text occurrences too when [searchNonCodeUsages]), under a
 * cancellable progress.
 */
internal class RadRefactoringExtListenerCollectUsagesForFileTaskClosure(
  project: Project,
  title: String,
  private val fileOrDirectory: PsiElement,
  private val fileInfo: RadFileInfo,
  private val searchNonCodeUsages: Boolean,
) : Task.WithResult<Array<UsageInfo>, RuntimeException>(project, title, true) {
  /**
   * runReadAction returns the block's value, so the usages array becomes the task's result.
   */
  override fun compute(indicator: ProgressIndicator): Array<UsageInfo> = runReadAction {
    // The false argument skips strings and comments, and the empty map adds no other renames. Only
    // references are found, plus text occurrences when searchNonCodeUsages is set.
    RenameUtil.findUsages(fileOrDirectory, fileInfo.newName, false, searchNonCodeUsages, emptyMap<PsiElement, String>())
  }
}

/*
 * Applies a file rename to its usages once the backend has chosen which text occurrences to keep.
 * Each non-code usage is matched against the backend's list by path and offsets. The listener then
 * renames the references and the kept occurrences in one write action.
 */
package com.jetbrains.cidr.radler.refactorings

import com.intellij.openapi.application.WriteAction
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.refactoring.util.NonCodeUsageInfo
import com.jetbrains.rider.model.RadFileInfo
import com.jetbrains.rider.model.RadRenameFilesInfo
import com.jetbrains.rider.model.RadTextUsageInfo

/**
 * Renames the usages of a renamed file: its references, and of its text occurrences those the backend kept.
 */
internal class RadRefactoringExtListenerExtensionCreatedClosure2x1(
  private val nonCodeUsages: List<NonCodeUsageInfo>,
  private val listener: RadRefactoringExtListener,
  private val fileOrDirectory: PsiElement,
  private val fileInfo: RadFileInfo,
  private val usages: List<PsiReference>,
  private val project: Project,
  private val arg: RadRenameFilesInfo,
) : () -> Unit {
  override fun invoke() {
    // A usage is kept only if the backend list contains an entry with its path, start and end. For
    // example, a usage at 10..18 matches only an entry for that path with 10 and 18.
    val kept = nonCodeUsages.filter { usage ->
      val range = usage.psiFileRange.range
      // A usage with no range or no backing file is dropped, because it cannot be matched.
      val path = usage.file?.virtualFile?.path
      range != null && path != null && RadTextUsageInfo(path, range.startOffset, range.endOffset) in arg.nonCodeUsages
    }
    // Renaming edits documents, so it runs in a write action. Exceptions thrown by the rename
    // propagate to the caller.
    WriteAction.run<Throwable> { listener.renameUsages(fileOrDirectory, fileInfo.newName, usages, kept.toTypedArray(), project) }
  }
}

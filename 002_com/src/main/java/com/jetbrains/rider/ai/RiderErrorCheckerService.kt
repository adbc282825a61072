package com.jetbrains.rider.ai

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

/**
 * Finds the errors the backend reports in a file: syntax errors of a file's modified text, and semantic errors.
 */
interface RiderErrorCheckerService {
  suspend fun findSyntaxErrors(project: Project, originalFile: PsiFile, modifiedFile: PsiFile): List<Error>

  suspend fun findSemanticErrors(project: Project, file: PsiFile): List<Error>
}

/**
 * An error found in a file: its zero-based line and column, and its text.
 */
data class Error(val line: Int, val column: Int, val text: String)

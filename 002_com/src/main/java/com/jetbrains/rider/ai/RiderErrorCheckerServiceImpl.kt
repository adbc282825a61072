/*
 * Asks the backend, through the rd model on the project's solution, for syntax or semantic errors
 * in a file, then converts each error offset into a line and column. Both public methods switch to
 * Dispatchers.Default and build their own FindErrorsArgs variant. They share calculateErrors,
 * which awaits the backend call and maps the results against the file's document.
 */
package com.jetbrains.rider.ai

import com.intellij.diff.util.LineCol
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.jetbrains.rd.ide.model.BackendError
import com.jetbrains.rd.ide.model.FindErrorsArgs
import com.jetbrains.rd.ide.model.FindSemanticErrorsArgs
import com.jetbrains.rd.ide.model.FindSyntaxErrorsArgs
import com.jetbrains.rd.ide.model.riderBackendErrorCheckerModel
import com.jetbrains.rider.projectView.solution
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RiderErrorCheckerServiceImpl(private val cs: CoroutineScope) : RiderErrorCheckerService {
  override suspend fun findSyntaxErrors(project: Project, originalFile: PsiFile, modifiedFile: PsiFile): List<Error> =
    withContext(Dispatchers.Default) {
      val originalFilePath = originalFile.virtualFile.path
      val text = modifiedFile.text
      // The modified text is sent together with the original file's path, not the modified file's
      // path.
      val args = FindSyntaxErrorsArgs(originalFilePath, text)
      calculateErrors(args, project, modifiedFile)
    }

  override suspend fun findSemanticErrors(project: Project, file: PsiFile): List<Error> =
    withContext(Dispatchers.Default) {
      val filePath = file.virtualFile.path
      // Semantic checking sends only the path, with no text.
      val args = FindSemanticErrorsArgs(filePath)
      calculateErrors(args, project, file)
    }

  internal suspend fun calculateErrors(args: FindErrorsArgs, project: Project, file: PsiFile): List<Error> {
    val errorCheck = project.solution.riderBackendErrorCheckerModel
    val findErrors = errorCheck.findErrors
    val errorCheckResponse = findErrors.startSuspending(args)
    logger.trace { "Errors (${args::class.java}) found: ${errorCheckResponse.errors?.joinToString { it.text }}" }
    // A null error list from the backend becomes an empty list.
    return errorCheckResponse.errors?.map { it.fromRdModel(file.fileDocument) } ?: emptyList()
  }

  private fun BackendError.fromRdModel(document: Document): Error {
    // Offsets are resolved against the document of the file passed in, so for syntax checks they
    // refer to the modified file.
    val lineCol = LineCol.fromOffset(document, offset)
    return Error(lineCol.line, lineCol.column, text)
  }
}

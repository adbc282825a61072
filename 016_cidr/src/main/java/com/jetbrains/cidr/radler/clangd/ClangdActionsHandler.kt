/*
 * Decides whether an editor action should be served through clangd instead of the backend. Both
 * checks require the action to be in a fixed allow list and the file to pass
 * shouldSupportViaClangd. Backend action ids are first mapped to their frontend ids, so one list
 * covers both entry points.
 */
package com.jetbrains.cidr.radler.clangd

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.util.Computable
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.util.application
import com.jetbrains.rd.platform.util.getProject
import com.jetbrains.rdclient.document.getTextControlId
import com.jetbrains.rdclient.services.RdActionsSupport

object ClangdActionsHandler {
  fun shouldHandleBackendAction(backendActionId: String, psiFile: PsiFile): Boolean =
    RdActionsSupport.getInstance().getFrontendActionId(backendActionId) in mayWorkViaClangdActionIds &&
    shouldSupportViaClangd(psiFile)

  fun shouldHandleFrontendAction(frontendActionId: String, dataContext: DataContext): Boolean {
    if (frontendActionId !in mayWorkViaClangdActionIds) return false
    val project = dataContext.getProject()
    // Finding the PSI file reads PSI, so it runs inside a read action.
    val psiFile = application.runReadAction(Computable { getPsiFile(dataContext) })
    return project != null && psiFile != null && shouldSupportViaClangd(psiFile)
  }

  private fun getPsiFile(dataContext: DataContext): PsiFile? {
    val editor = CommonDataKeys.EDITOR.getData(dataContext)
    val project = CommonDataKeys.PROJECT.getData(dataContext)
    // For an editor that has a text control id, the file is taken from the editor's document;
    // otherwise the data context's own PSI file is used, which may be null.
    if (editor?.getTextControlId() != null && project != null) {
      return PsiDocumentManager.getInstance(project).getPsiFile(editor.document)
    }
    return CommonDataKeys.PSI_FILE.getData(dataContext)
  }

  private val mayWorkViaClangdActionIds = setOf(
    "QuickJavaDoc",
    "EditorEnter",
    "ParameterInfo",
    "CommentByLineComment"
  )
}

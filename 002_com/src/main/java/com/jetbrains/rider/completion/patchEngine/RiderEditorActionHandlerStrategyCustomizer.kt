/*
 * Chooses how an editor action is run for the PSI element at the caret and returns null when no
 * project, PSI file or element can be found. It resolves the project from the data context and the
 * PSI file from the editor's document, then finds an element at the caret offset. It asks
 * ActionCallPolicy for a strategy for that element and action id and maps the result onto the
 * protocol's ActionCallStrategyKind.
 */
package com.jetbrains.rider.completion.patchEngine

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.jetbrains.rd.ide.model.ActionCallStrategyKind
import com.jetbrains.rd.platform.util.getProject
import com.jetbrains.rdclient.actions.ActionCallPolicy
import com.jetbrains.rdclient.actions.ActionCallStrategy
import com.jetbrains.rdclient.editorActions.cwm.FrontendEditorActionHandlerStrategyCustomizer

class RiderEditorActionHandlerStrategyCustomizer : FrontendEditorActionHandlerStrategyCustomizer {

  override fun getCustomStrategy(
    actionId: String,
    editor: Editor,
    caret: Caret?,
    dataContext: DataContext
  ): ActionCallStrategyKind? {
    val project = dataContext.getProject() ?: return null
    val psiFile = PsiDocumentManager.getInstance(project).getPsiFile(editor.document) ?: return null
    // A specific caret's offset wins; without one, the editor's primary caret offset is used.
    val offset = caret?.offset ?: editor.caretModel.offset
    val psiElement = findPsiElement(dataContext, psiFile, offset) ?: return null
    val strategy = ActionCallPolicy.getInstance().getCallStrategy(psiElement, actionId)
    // Only FrontendOnly keeps its kind; each of the other four policy strategies, BackendOnly
    // included, maps to FrontendFirst.
    return when (strategy) {
      ActionCallStrategy.FrontendOnly -> ActionCallStrategyKind.FrontendOnly
      ActionCallStrategy.BackendOnly -> ActionCallStrategyKind.FrontendFirst
      ActionCallStrategy.BackendFirst -> ActionCallStrategyKind.FrontendFirst
      ActionCallStrategy.FrontendFirst -> ActionCallStrategyKind.FrontendFirst
      ActionCallStrategy.FrontendSpeculativeWithBackendCheck -> ActionCallStrategyKind.FrontendFirst
    }
  }

  private fun findPsiElement(dataContext: DataContext, psiFile: PsiFile, offset: Int): PsiElement? {
    // findElementAt gives null when no leaf lies at the offset, for example an offset past the
    // text; the lookup then falls back to the data context's PSI_FILE, and then to its
    // PSI_ELEMENT.
    return psiFile.findElementAt(offset)
           ?: CommonDataKeys.PSI_FILE.getData(dataContext)
           ?: CommonDataKeys.PSI_ELEMENT.getData(dataContext)
  }
}

// Stand-in for the thin client's documentation target provider of an editor (the project's IdeDocumentationTargetProvider
// where it is registered): where the backend serves quick documentation, the lightweight session the backend answers for
// the offset of the editor's text control, made a target by the subclass; elsewhere, or with no answer, the targets the
// registered providers give for the file at the offset.
package com.jetbrains.rdclient.quickDoc

import com.intellij.lang.documentation.ide.IdeDocumentationTargetProvider
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.psi.PsiFile
import com.jetbrains.rd.ide.model.LightweightQuickDocSession
import com.jetbrains.rd.ide.model.QuickDocRequest
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.getProtocolModel
import com.jetbrains.rdclient.document.getTextControlId

abstract class FrontendEditorDocumentationTargetProvider(private val project: Project) : IdeDocumentationTargetProvider() {
  abstract fun isBackendQuickDocEnabled(editor: Editor, offset: Int): Boolean

  abstract fun buildDocumentationTarget(project: Project, session: LightweightQuickDocSession, file: PsiFile): DocumentationTarget

  override fun documentationTargets(editor: Editor, file: PsiFile, offset: Int): List<DocumentationTarget> =
    tryCreateDocumentationTarget(editor, file, offset, forInlineDocs = false)?.let(::listOf)
    ?: super.documentationTargets(editor, file, offset)

  open fun documentationTargetsForInlineDoc(editor: Editor, file: PsiFile, offset: Int): List<DocumentationTarget> =
    super.documentationTargets(editor, file, offset)

  /** The backend's target at [offset], where it serves quick documentation and answers with some (inline documentation asks the same). */
  fun tryCreateDocumentationTarget(editor: Editor, file: PsiFile, offset: Int, forInlineDocs: Boolean): DocumentationTarget? {
    if (!isBackendQuickDocEnabled(editor, offset)) return null
    val session = runBlockingCancellable { runLightweightSession(editor, offset) } ?: return null
    return buildDocumentationTarget(project, session, file)
  }

  /** The backend's lightweight session at [offset] of the editor's text control; null for an editor with none, or where the backend has no documentation. */
  suspend fun runLightweightSession(editor: Editor, offset: Int): LightweightQuickDocSession? {
    val textControl = editor.getTextControlId() ?: return null
    return getProtocolModel(project.frontendProjectSession).quickDocHostModel.runLightweightSession.startSuspending(QuickDocRequest(textControl, offset))
  }
}

// Stand-in for the thin client's text control host of a client session: the editors of the documents the backend
// knows, by their text control ids (each editor of a file's document has one here).
package com.jetbrains.rdclient.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rdclient.document.getTextControlId

class FrontendTextControlHost private constructor() {
  /** The editors that have a text control id. */
  val editors: List<Editor> get() = EditorFactory.getInstance().allEditors.filter { it.getTextControlId() != null }

  /** The editors of the document [documentId] names. */
  fun getEditorsIds(documentId: RdDocumentId): List<Editor> = editors.filter { it.getTextControlId()?.documentId == documentId }

  companion object {
    private val instance = FrontendTextControlHost()

    fun getInstance(session: ClientAppSession): FrontendTextControlHost = instance

    fun getInstance(project: com.intellij.openapi.project.Project): FrontendTextControlHost = instance
  }
}

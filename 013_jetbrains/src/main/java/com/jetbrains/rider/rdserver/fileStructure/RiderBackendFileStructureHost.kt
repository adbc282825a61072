package com.jetbrains.rider.rdserver.fileStructure

import com.intellij.ide.structureView.StructureViewBuilder
import com.intellij.openapi.application.readAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.TextEditor
import com.jetbrains.rd.lang.ProtocolLanguageManager
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.rdclient.document.getDocumentSynchronizer
import com.jetbrains.rdclient.editors.psiFile
import com.jetbrains.rdclient.fileStructure.FrontendFileStructureHost
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rdserver.BackendFileStructureHost
import com.jetbrains.rdserver.SelectedEditor
import com.jetbrains.rdserver.StructureViewData

class RiderBackendFileStructureHost(private val session: ClientProjectSession) : BackendFileStructureHost(session) {
  override suspend fun toolWindowStateChanged(visible: Boolean) {
    val frontendStructureViewModel = IdeBackend.getInstance(session.project).codeStructureTreeModel
    // Mirrors tool window visibility into the frontend structure model.
    frontendStructureViewModel.toolWindowVisible.set(visible)
  }

  override suspend fun getStructureViewBuilder(selectedEditor: SelectedEditor): StructureViewBuilder? {
    val textEditor = selectedEditor.editor as? TextEditor
    // Non-text editors and files not in a protocol language take the default path with no frontend
    // synchronization.
    if (textEditor == null || !isProtocolLanguage(textEditor.editor)) {
      return super.getStructureViewBuilder(selectedEditor)
    }

    val rdDocument = textEditor.editor.document
    val synchronizer = rdDocument.getDocumentSynchronizer(session.project)
    if (synchronizer == null) {
      // The synchronizer can be null; fall back to the default structure view.
      return super.getStructureViewBuilder(selectedEditor)
    }

    val structureTree = FrontendFileStructureHost.getInstance(session.project).structureTree
    val currentDocumentId = synchronizer.documentId
    // Id and version are read before the backend build so the wait below targets the document
    // state at the time of the request.
    val currentDocumentVersion = synchronizer.version

    // Populate the backend tree first
    val builder = super.getStructureViewBuilder(selectedEditor)

    // Also wait for the frontend tree to have refreshed to have the current document and version.
    val currentStructureTimestamp = structureTree.valueOrNull?.third
    // The frontend tree may still describe another document or an older version; block until its
    // timestamp matches the id and version captured above, otherwise the returned builder would
    // show stale structure.
    if (currentStructureTimestamp?.documentId != currentDocumentId || currentStructureTimestamp?.version != currentDocumentVersion) {
      structureTree.nextValue { it.third?.documentId == currentDocumentId && it.third?.version == currentDocumentVersion }
    }

    return builder
  }

  private suspend fun isProtocolLanguage(editor: Editor): Boolean {
    // Without a language manager, no file is treated as a protocol language.
    val languageManager = ProtocolLanguageManager.getInstance() ?: return false
    return readAction {
      editor.psiFile?.language?.let { languageManager.isProtocolLanguage(it) } ?: false
    }
  }

  override suspend fun updateStructureOnPsiChanged(viewData: StructureViewData, selectedEditor: SelectedEditor) {
    val textEditor = selectedEditor.editor as? TextEditor
    if (textEditor == null || !isProtocolLanguage(textEditor.editor)) {
      return super.updateStructureOnPsiChanged(viewData, selectedEditor)
    }

    val rdDocument = textEditor.editor.document
    val synchronizer = rdDocument.getDocumentSynchronizer(session.project)
    if (synchronizer == null) {
      // The synchronizer can be null; fall back to the default update.
      return super.updateStructureOnPsiChanged(viewData, selectedEditor)
    }
    val currentDocumentVersion = synchronizer.version

    val structureTree = FrontendFileStructureHost.getInstance(session.project).structureTree
    // Unlike the builder path, this always waits for the next tree value and matches on document id
    // and version, so the update runs after the frontend has caught up with the current edit.
    val currentDocumentId = synchronizer.documentId
    structureTree.nextValue { it.third?.documentId == currentDocumentId && it.third?.version == currentDocumentVersion }

    super.updateStructureOnPsiChanged(viewData, selectedEditor)
  }
}

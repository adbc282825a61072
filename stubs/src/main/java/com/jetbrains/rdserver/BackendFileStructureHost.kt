// Stand-in for the backend's file structure host of a client session: builds the structure view of the client's
// selected editor (its own structure view builder) and keeps it up to date.
package com.jetbrains.rdserver

import com.intellij.ide.structureView.StructureViewBuilder
import com.intellij.openapi.client.ClientProjectSession

abstract class BackendFileStructureHost(private val session: ClientProjectSession) {
  open suspend fun toolWindowStateChanged(visible: Boolean) {}

  open suspend fun getStructureViewBuilder(selectedEditor: SelectedEditor): StructureViewBuilder? = selectedEditor.editor.structureViewBuilder

  open suspend fun updateStructureOnPsiChanged(viewData: StructureViewData, selectedEditor: SelectedEditor) {
    viewData.builder = getStructureViewBuilder(selectedEditor)
  }
}

package com.jetbrains.rider.editors.sandboxes

import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Key
import com.jetbrains.rider.model.SandboxInfo

/** Marks documents as sandboxes: texts the backend analyses in the context that their SandboxInfo describes. */
class SandboxManager {
  companion object {
    private val sandboxInfoKey = Key.create<SandboxInfo>("SandboxManager.sandboxInfo")

    fun getInstance(): SandboxManager = service()
  }

  fun markAsSandbox(editor: Editor, sandboxInfo: SandboxInfo) = markAsSandbox(editor.document, sandboxInfo)

  fun markAsSandbox(document: Document, sandboxInfo: SandboxInfo) {
    document.putUserData(sandboxInfoKey, sandboxInfo)
  }
}

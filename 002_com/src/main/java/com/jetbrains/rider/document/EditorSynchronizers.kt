package com.jetbrains.rider.document

import com.intellij.openapi.editor.Editor
import com.jetbrains.rdclient.document.getEditorSynchronizer
import com.jetbrains.rider.editors.EditorSynchronizerWithTypingSession

/** The editor's synchronizer, when it is one with typing sessions. */
fun Editor.getEditorSynchronizerWithTypingSession(): EditorSynchronizerWithTypingSession? =
  getEditorSynchronizer() as? EditorSynchronizerWithTypingSession

// Stand-in for the thin client's editor synchronizer of an editor (what binds it to the backend's text control): the one
// the text control host made when it bound the editor (null for an editor that is not bound).
@file:JvmName("EditorSynchronizerKt")
package com.jetbrains.rdclient.document

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.editor.EditorSynchronizer

internal val EDITOR_SYNCHRONIZER: Key<EditorSynchronizer> = Key.create("EditorSynchronizer")

fun Editor.getEditorSynchronizer(): EditorSynchronizer? = getUserData(EDITOR_SYNCHRONIZER)

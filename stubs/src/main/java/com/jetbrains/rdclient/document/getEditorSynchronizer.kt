// Stand-in for the thin client's editor synchronizer of an editor (what binds it to the backend's text control): the
// text control host that makes them is not in the build, so no editor has one.
@file:JvmName("EditorSynchronizerKt")
package com.jetbrains.rdclient.document

import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.editor.EditorSynchronizer

fun Editor.getEditorSynchronizer(): EditorSynchronizer? = null

// Stand-in for the thin client's editor synchronizer of an editor, in the form of a property.
@file:JvmName("EditorSynchronizerPropertyKt")
package com.jetbrains.rdclient.document

import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.editor.EditorSynchronizer

val Editor.editorSynchronizer: EditorSynchronizer? get() = getEditorSynchronizer()

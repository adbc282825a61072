// Stand-in for the thin client's text control id of an editor: the editor of a file's document (one editor a
// document here).
@file:JvmName("TextControlIdKt")
package com.jetbrains.rdclient.document

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.jetbrains.rd.ide.model.RdFileDocumentId
import com.jetbrains.rd.ide.model.TextControlId

/** Null for an editor whose document has no file. */
fun Editor.getTextControlId(): TextControlId? =
  FileDocumentManager.getInstance().getFile(document)?.let { TextControlId(RdFileDocumentId(it.path, it.fileSystem.protocol), 0) }

// Stand-in for the thin client's id of a document the backend knows: the document host that binds documents to the
// backend is not in the build, so no document has one.
@file:JvmName("DocumentIdKt")
package com.jetbrains.rdclient.document

import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdDocumentId

fun Document.getDocumentId(project: Project): RdDocumentId? = null

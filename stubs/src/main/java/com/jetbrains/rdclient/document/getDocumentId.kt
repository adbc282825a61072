// Stand-in for the thin client's id of a document the backend knows: the id its session's document host bound it with.
@file:JvmName("DocumentIdKt")
package com.jetbrains.rdclient.document

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rdclient.client.frontendProjectSession

fun Document.getDocumentId(session: ClientAppSession): RdDocumentId? =
  session.getService(FrontendDocumentHost::class.java)?.getDocumentId(this)

fun Document.getDocumentId(project: Project): RdDocumentId? = getDocumentId(project.frontendProjectSession.appSession)

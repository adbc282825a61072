// Stand-in for the thin client's supports of the backend's markup: each one may give a handler for the markup model of
// a document. Registered as <rdclient.highlighterModelSupport implementation="..."/> (our name).
package com.jetbrains.rdclient.daemon

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Document
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdMarkupModel
import com.jetbrains.rd.util.lifetime.Lifetime

interface IProtocolHighlighterModelSupport {
  fun createHandler(lifetime: Lifetime, project: Project?, session: ClientAppSession, markupModel: RdMarkupModel, document: Document): IProtocolHighlighterModelHandler?

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<IProtocolHighlighterModelSupport> = ExtensionPointName("com.intellij.rdclient.highlighterModelSupport")
  }
}

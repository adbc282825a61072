/*
 * Connects the run-main gutter support to the protocol highlighter framework by creating a
 * RadMainGutterHandler for each document that qualifies. A handler is made only when a project is
 * given, the document maps to a virtual file and OCSupportedFileChecker accepts that file.
 * Otherwise it returns null and no handler serves the document.
 */
package com.jetbrains.cidr.radler.symbols

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.lang.workspace.OCSupportedFileChecker
import com.jetbrains.rd.ide.model.RdMarkupModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.daemon.IProtocolHighlighterModelHandler
import com.jetbrains.rdclient.daemon.IProtocolHighlighterModelSupport

class RadRunMainMarkerModelSupport : IProtocolHighlighterModelSupport {
    override fun createHandler(
        lifetime: Lifetime,
        project: Project?,
        session: ClientAppSession,
        markupModel: RdMarkupModel,
        document: Document
    ): IProtocolHighlighterModelHandler? {

        if (project == null) return null
        // A document with no backing virtual file gets no handler.
        val vf = FileDocumentManager.getInstance().getFile(document) ?: return null
        if (!OCSupportedFileChecker.isSupported(project, vf)) return null

        return RadMainGutterHandler(project, vf)
    }
}

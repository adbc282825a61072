/*
 * Opens the IDE's quick doc popup for quick doc sessions that the backend model publishes, and
 * resolves later documentation requests against those same sessions. Each session with a text
 * control that maps to an editor and a PSI file is wrapped in a RiderDocumentationTarget and
 * shown. The service also records which session was opened while a completion lookup was active.
 * fetchDocInfo and navigate find their session by the element's sessionId in the solution's model.
 * MyListener calls bindWithModel each time a model extension is created, using that extension's
 * lifetime.
 */
package com.jetbrains.rider.quickDoc

import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.lang.documentation.ide.impl.DocumentationManagementHelper
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDocumentManager
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.QuickDocHostModel
import com.jetbrains.rd.ide.model.QuickDocNavigationArgs
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.editors.FrontendTextControlHost
import com.jetbrains.rdclient.quickDoc.FrontendDocumentationFullSessionData
import com.jetbrains.rdclient.quickDoc.FrontendDocumentationSessionWrapper
import com.jetbrains.rider.projectView.solution

@Service(Service.Level.PROJECT)
class FrontendQuickDocHost(val project: Project) {

    /**
     * ID of the quick doc session that was opened while a lookup was active.
     * It is reset when that session terminates.
     */
    var quickDocSessionIdForLookup: Int? = null

    private fun bindWithModel(lifetime: Lifetime, model: QuickDocHostModel) {
        // The callback runs for each session in the map, and lf is the lifetime of that entry.
        model.quickDocSessions.view(lifetime) { lf, sessionId, session ->
            if(LookupManager.getInstance(project).activeLookup != null) {
                quickDocSessionIdForLookup = sessionId

                // Clears the field when this session ends, unless a later session has since
                // overwritten it.
                lf.onTermination { if (quickDocSessionIdForLookup == sessionId) quickDocSessionIdForLookup = null }
            }

            // A session with no text control, no editor, or no PSI file is skipped and shows no
            // popup.
            val textControl = session.textControl ?: return@view

            val editor = FrontendTextControlHost.getInstance(project).getEditor(textControl) ?: return@view
            val currentDoc = editor.document
            val psiFile = PsiDocumentManager.getInstance(project).getPsiFile(currentDoc) ?: return@view
            val sessionWrapper = FrontendDocumentationSessionWrapper(FrontendDocumentationFullSessionData(project, sessionId, session))
            val target = RiderDocumentationTarget(sessionWrapper, project, psiFile)
            DocumentationManagementHelper.getInstance(project).showQuickDoc(editor, target)
        }
    }

    fun fetchDocInfo(element: QuickDocElementWithUrl): QuickDocElementInfo? {
        // Returns null when no session with the element's sessionId is left in the model.
        return getSession(element)?.let { fetchDocInfo(it, element.url) }
    }

    private fun getSession(element: QuickDocFakeElement): QuickDocSession? =
        project.solution.quickDocHostModel.quickDocSessions[element.sessionId]

    private fun fetchDocInfo(session: QuickDocSession, url: String): QuickDocElementInfo? {
        // Blocks the calling thread until the closure finishes; cancelling the current progress
        // cancels the wait.
        return runBlockingCancellable(FrontendQuickDocHostFetchDocInfoClosure(session, url))
    }

    fun navigate(element: QuickDocFakeElement, quickDocNavigationArgs: QuickDocNavigationArgs) {
        // Does nothing if the session is gone or has no navigate signal.
        getSession(element)?.navigate?.fire(quickDocNavigationArgs)
    }

    companion object {
        fun getInstance(project: Project): FrontendQuickDocHost = project.service()
    }

    class MyListener : SolutionExtListener<QuickDocHostModel> {
        override fun extensionCreated(lifetime: Lifetime, session: ClientProjectSession, model: QuickDocHostModel) {
            getInstance(session.project).bindWithModel(lifetime, model)
        }
    }
}

/*
 * Resynchronizes backend editor state from what the frontend currently shows, as a recovering
 * strategy. On the EDT it records the initial text change and caret state into one accumulating
 * patch session. This is done for each editor known to the text-control host whose synchronizers
 * belong to the patch engine. The built patch is then sent through the resetEditorStates request,
 * and the call suspends until the request ends. Patch sessions left open by the recording are
 * closed forcibly, and request failures are logged rather than rethrown.
 */
package com.jetbrains.rider.requests

import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.logger
import com.jetbrains.rd.ide.document.PatchEngineDocumentSynchronizer
import com.jetbrains.rd.ide.editor.PatchEngineEditorSynchronizer
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.documentsOperationModel
import com.jetbrains.rd.ide.model.requestResponseModel
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.document.FrontendDocumentHost
import com.jetbrains.rdclient.document.getEditorSynchronizer
import com.jetbrains.rdclient.editors.FrontendTextControlHost
import com.jetbrains.rdclient.editors.toEditor
import com.jetbrains.rdclient.patches.FrontendPatchEngineHost
import com.jetbrains.rdclient.requests.recovering.RecoveringStrategy
import java.lang.invoke.MethodHandles
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TrustFrontendRecoveringStrategy(val session: ClientAppSession) : RecoveringStrategy {

    companion object {
        private val logger = Logger.getInstance(TrustFrontendRecoveringStrategy::class.java)
    }

    override suspend fun recover() {
        withContext(Dispatchers.EDT) {
            val patchEngineHost = FrontendPatchEngineHost.getInstance(session)
            val documentHost = FrontendDocumentHost.getInstance(session)
            val textControlHost = FrontendTextControlHost.getInstance(session)
            // Copied to a list so the loop below works on a fixed snapshot of editor ids.
            val editorIds = textControlHost.editorsIds.toList()
            val patchEngine = patchEngineHost.engine
            val description = "${TrustFrontendRecoveringStrategy::class.simpleName}::recover"
            patchEngine.softAssertThereIsNoActivePatch(
                "recordChanges must no be called under another patch, because it leads to recording and  sending the same patch multiple times"
            )
            // Captured before the session opens, so the finally block can tell sessions left open
            // by this call from ones that already existed. For example, if this is false and two
            // nested sessions are still open afterwards, the loop closes both.
            val hasActivePatch = patchEngine.hasActivePatch
            var patchRecord: RdPatch? = null
            // Record the current text and caret state of every open editor into a single patch
            try {
                patchEngine.openAccumulatingSession(false, description).use {
                    val accumulatingSessionLogger = Logger.getInstance(MethodHandles.lookup().lookupClass())
                    // Recording errors are logged, not thrown, so buildPatchAndClear still runs
                    // and use still closes the session.
                    runCatching {
                        it.session.changeScope {
                            for (editorId in editorIds) {
                                val documentId = editorId.documentId
                                // If the document synchronizer is not a patch-engine one, continue
                                // also skips the caret step for that editor.
                                val documentSynchronizer =
                                    documentHost.getSynchronizer(documentId) as? PatchEngineDocumentSynchronizer
                                                           ?: continue
                                documentSynchronizer.sendInitialTextChange()
                                val synchronizer = editorId.toEditor().getEditorSynchronizer() as? PatchEngineEditorSynchronizer ?: continue
                                synchronizer.sendInitialCaretState()
                            }
                        }
                    }.getOrLogException(accumulatingSessionLogger)
                    patchRecord = it.session.buildPatchAndClear()
                }
            } finally {
                if (!hasActivePatch && patchEngine.hasActivePatch) {
                    logger<PatchEngine>().error("There are unclosed accumulating sessions after recordChanges. Close them forcibly")
                    while (patchEngine.hasActivePatch)
                        patchEngine.closeCurrentSession("Wrong dispose ordering: $description")
                }
            }
            // No patch was built, so nothing is sent to the backend.
            if (patchRecord == null) {
                logger.error("Patch is empty")
                return@withContext
            }

            val model = session.protocol.documentsOperationModel.requestResponseModel
            val resetEditorRequest = model.resetEditorStates
            try {
                // CancellationException here is the type coroutines use for cancellation, so
                // cancelling the caller is also caught and logged. Like timeouts and other
                // failures, it ends recover normally.
                resetEditorRequest.startSuspending(patchRecord)
            } catch (ce: CancellationException) {
                logger.error("Recovering was cancelled")
            } catch (toe: TimeoutException) {
                logger.error("Recovering was timed out")
            } catch (t: Throwable) {
                logger.error("Error occurred during recovering", t)
            }
        }
    }
}

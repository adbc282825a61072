/*
 * Watches document edits in an editor during a completion session and ends that session when
 * completion has finished but no lookup has appeared. Each edit starts a fresh typing lifetime
 * from the sequential lifetimes, which ends the watch started by the previous edit. Once the
 * editor's completion state reaches Completed or later, the listener waits on the UI thread for
 * all documents to commit. It then sets a one-second alarm that rechecks the session and
 * terminates it through the preemptive completion host.
 */
package com.jetbrains.rider.completion

import com.intellij.codeInsight.completion.impl.CompletionServiceImpl
import com.intellij.codeInsight.lookup.impl.LookupManagerImpl
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.psi.PsiDocumentManager
import com.intellij.util.Alarm
import com.intellij.util.application
import com.jetbrains.rd.ide.completion.isCompletionSessionExecuting
import com.jetbrains.rd.ide.model.completionModel
import com.jetbrains.rd.ide.model.CompletionSessionModel
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rdclient.document.getTextControlId

class CompletionSessionHeuristicsAdviceTerminateIfNoResultsTypingWithinSessionListenerClosure1x1 internal constructor(
    private val completionSessionLifetime: Lifetime,
    private val editor: Editor,
    private val typingSeqLifetime: SequentialLifetimes,
    private val heuristics: CompletionSessionHeuristics,
    private val textControlModel: TextControlModel,
    private val session: CompletionSessionModel,
) : DocumentListener {

    override fun documentChanged(event: DocumentEvent) {
        // Edits after the completion session's lifetime has ended are ignored.
        if (!completionSessionLifetime.isAlive) return
        val clientId = editor.getTextControlId()?.clientId
        // Only edits from the client that owns this editor's text control are handled.
        if (clientId != ClientId.current.value) return

        // Calling next() ends the lifetime from the previous edit, which drops that edit's state
        // subscription and pending alarm, so only the latest edit can terminate the session.
        val currentTypingLifetime = typingSeqLifetime.next()
        val completionStateData = editor.getCompletionStateData()
        completionStateData.state.advise(currentTypingLifetime) { completionState ->
            if (completionState.order < CompletionSessionState.Completed.order) return@advise
            application.invokeLater {
                // A later edit may have ended this lifetime before the queued runnable ran.
                if (!currentTypingLifetime.isAlive) return@invokeLater

                PsiDocumentManager.getInstance(heuristics.project).performWhenAllCommitted {
                    currentTypingLifetime.executeIfAlive {
                        CompletionSessionHeuristics.logger.trace {
                            "ReleaseChangesIfNotUsedStrategy: document has changed and is committed, completion is calculated, waiting for 1 sec..."
                        }
                        // The alarm is disposed with the typing lifetime, so a newer edit cancels
                        // the one-second wait.
                        val alarm = Alarm(currentTypingLifetime.createNestedDisposable())
                        alarm.addRequest({
                            if (completionStateData.hasSession) {
                                // check if OC didn't open during last 1 second
                                val currentSessionId = textControlModel.completionModel.completionSession.value
                                // Terminate only if the model still holds this same session and
                                // there is no active lookup, no current completion and no
                                // executing session.
                                if (currentSessionId?.session == session &&
                                    LookupManagerImpl.getInstance(heuristics.project).activeLookup == null &&
                                    CompletionServiceImpl.getCompletionService().currentCompletion == null &&
                                    !editor.isCompletionSessionExecuting()
                                ) {
                                    val host = PreemptiveCompletionHost.getInstance(heuristics.project)
                                    host.terminateCurrentCompletion(
                                        editor,
                                        "All items are calculated and still no lookup is shown after 1 second"
                                    )
                                }
                            }
                        }, 1000)
                    }
                }
            }
        }
    }
}

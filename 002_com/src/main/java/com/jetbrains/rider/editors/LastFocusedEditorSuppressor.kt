/*
 * Keeps a focused editor's changes from reaching the backend while a lifetime lasts, by engaging
 * the typing-session, editor, split-editor and document suppressors together, and lets callers
 * undo all of that at once. Each successful suppression records the editor in suppressedEditors,
 * and the editor is removed again when its lifetime ends. Force release walks that set, releases
 * every recorded editor, then empties it. vetoSuppression keeps a counter of active vetoes, and
 * while the counter is above zero maySuppress is false and suppression requests are refused. When
 * typing sessions are disabled, the suppress, release and veto operations return at once without
 * doing anything.
 */
package com.jetbrains.rider.editors

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.rd.ide.document.toDebugString
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.and
import com.jetbrains.rdclient.RiderOnly
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.document.getDocumentSynchronizer
import com.jetbrains.rdclient.document.getTextControlId
import com.jetbrains.rdclient.editors.FrontendTextControlHost
import com.jetbrains.rdclient.patches.isTypingSessionEnabled
import com.jetbrains.rider.document.DocumentSuppressionKind
import com.jetbrains.rider.document.getEditorSynchronizerWithTypingSession
import com.jetbrains.rider.document.TextBufferDocumentSynchronizer
import com.jetbrains.rider.editorActions.TypingSessions

@RiderOnly("Should be eliminated when migrating to patch engine")
open class LastFocusedEditorSuppressor(val session: ClientProjectSession) : LifetimedService(), ILastFocusedEditorSuppressor {
    companion object {
        /**
         * Looks up whatever ILastFocusedEditorSuppressor is registered as a service on the
         * session, which need not be this class.
         */
        fun getInstance(session: ClientProjectSession): ILastFocusedEditorSuppressor = session.service<ILastFocusedEditorSuppressor>()

        @Deprecated("Use an overload with project session")
        fun getInstance(project: Project): ILastFocusedEditorSuppressor = getInstance(project.getFrontendProjectSession())
    }

    /**
     * Holds editors that are suppressed and not yet released. Because this is a set, suppressing
     * the same editor twice keeps one entry, and the first of its lifetimes to end removes it.
     */
    protected val suppressedEditors: MutableSet<Editor> = HashSet()
    private val logger = Logger.getInstance(LastFocusedEditorSuppressor::class.java)

    /**
     * True only while no veto is active; for example, two overlapping vetoes raise the count to 2,
     * and suppression stays refused until both have ended.
     */
    override val maySuppress: Boolean get() = vetoes == 0
    private var vetoes = 0

    @RequiresEdt
    override fun suppressForLastFocusedEditorChanges(editor: Editor, lifetime: Lifetime, reason: String): Boolean {
        // A false result tells the caller that nothing was suppressed.
        if (!isTypingSessionEnabled()) return false
        if (!maySuppress) {
            logger.info("Suppression is prohibited now.")
            return false
        }
        if (logger.isTraceEnabled) {
            logger.trace("Suppressing was requested for editor ${editor}, reason: $reason")
        }

        // Fails with IllegalArgumentException before any suppressor has been engaged.
        require(lifetime.isAlive) { "lifetime is already terminated" }
        val textControlId = editor.getTextControlId() ?: return false
        // A missing editor synchronizer throws, whereas a missing document synchronizer below only
        // returns false.
        val editorSynchronizer = editor.getEditorSynchronizerWithTypingSession() ?: error("editorSynchronizer is null")
        val editorSuppressor = editorSynchronizer.suppressor ?: error("editorSynchronizer is null")
        // Suppressors of the other editors showing the same document are all looked up before any
        // suppress call, so a failed lookup leaves nothing half-suppressed.
        val allSplitEditorSuppressors = editor.getAllSplitEditors().map {
            val localEditorSynchronizer = it.getEditorSynchronizerWithTypingSession() ?: error("editorSynchronizer is null")
            localEditorSynchronizer.suppressor ?: error("editorSynchronizer is null")
        }
        // The cast throws if the synchronizer has another type; a null synchronizer or a null
        // suppressor refuses the request with false.
        val documentSynchronizer = editor.document.getDocumentSynchronizer(session.appSession) as TextBufferDocumentSynchronizer? ?: return false
        val documentSuppressor = documentSynchronizer.suppressor ?: return false

        val typingSessionSuppressor = TypingSessions.getInstance(session).suppressor

        // Traces only when all three suppressors were released, meaning this call starts a fresh
        // suppression rather than nesting inside an existing one.
        if (editorSuppressor.released.value && documentSuppressor.released.value && typingSessionSuppressor.released.value) {
            if (logger.isTraceEnabled) logger.trace("Suppressing '${textControlId.documentId.toDebugString()}' editor changes to backend... Reason: |${reason}|")
        }

        // Combines the three released flags; a change to true means all three are free again, and
        // that moment is logged.
        editorSuppressor.released.and(documentSuppressor.released).and(typingSessionSuppressor.released).change.advise(lifetime) {
            if (it) {
                if (logger.isTraceEnabled) {
                    logger.trace("Finished suppressing '${textControlId.documentId.toDebugString()}' editor changes to backend due to lifetime termination...")
                }
            }
        }

        // Every suppressor is tied to the same lifetime, so all of them are released together when
        // it terminates.
        typingSessionSuppressor.suppress(lifetime)
        editorSuppressor.suppress(lifetime)
        allSplitEditorSuppressors.forEach {
            it.suppress(lifetime)
        }
        documentSuppressor.suppressSendDocumentChanges(lifetime, DocumentSuppressionKind.Normal)

        suppressedEditors.add(editor)
        lifetime.onTermination {
            suppressedEditors.remove(editor)
        }

        return true
    }

    @RequiresEdt
    override fun forceReleaseSuppressionForLastFocusedEditor(reason: String): Boolean {
        // With typing sessions off there is nothing to release, so success is reported.
        if (!isTypingSessionEnabled()) return true
        // every editor is released, even after a failed one
        var allReleased = true
        for (suppressedEditor in suppressedEditors) {
            val released = releaseEditor(suppressedEditor, reason)
            if (logger.isTraceEnabled) logger.trace("Suppressors of editor $suppressedEditor was released = $released")
            if (!released) allReleased = false
        }
        // The set is cleared after the loop so that it is not modified while it is being iterated.
        suppressedEditors.clear()
        return allReleased
    }

    /**
     * Logs missing synchronizers instead of throwing, so one broken editor does not stop the
     * remaining editors from being released. A missing suppressor counts as released.
     */
    private fun releaseEditor(editor: Editor, reason: String): Boolean {
        val editorSynchronizer = editor.getEditorSynchronizerWithTypingSession()
        val editorSuppressor = editorSynchronizer?.suppressor
        if (editorSuppressor == null)
            logger.error("editorSynchronizer is null for ${editor.document}")
        val allSplitEditorSuppressors = editor.getAllSplitEditors().mapNotNull {
            val localEditorSynchronizer = it.getEditorSynchronizerWithTypingSession()
            if (localEditorSynchronizer == null) {
                logger.error("editorSynchronizer is null for $it")
                null
            } else {
                localEditorSynchronizer.suppressor
            }
        }
        val documentSynchronizer = editor.document.getDocumentSynchronizer(session.appSession) as TextBufferDocumentSynchronizer?
        val documentSuppressor = documentSynchronizer?.suppressor
        if (documentSuppressor == null)
            logger.error("documentSynchronizer is null ${editor.document}")

        val typingSessionSuppressor = TypingSessions.getInstance(session).suppressor
        // True if any of the three is still suppressed; it is used only to decide whether to
        // trace.
        val releaseFromAnyCurrentSuppression = editorSuppressor?.released?.value == false ||
                documentSuppressor?.released?.value == false ||
                typingSessionSuppressor.released.value == false
        if (releaseFromAnyCurrentSuppression) {
            if (logger.isTraceEnabled) logger.trace("Force release '${editor.getTextControlId()}' editor suppression to backend. Reason: $reason.")
        }

        val documentChangesReleased = documentSuppressor?.forceRelease() ?: true
        // The split-editor results are not part of the returned value.
        allSplitEditorSuppressors.forEach {
            it.forceRelease()
        }
        val editorChangesReleased = editorSuppressor?.forceRelease() ?: true
        val typingSessionReleased = typingSessionSuppressor.forceRelease()

        // For example, if the document is released but the editor suppressor reports false, the
        // result is false.
        return editorChangesReleased && documentChangesReleased && typingSessionReleased
    }

    /**
     * Returns the other editors of the same document, excluding the receiver, or an empty list
     * when there is no text control id.
     */
    private fun Editor.getAllSplitEditors(): List<Editor> {
        val textControlId = getTextControlId()
        val documentId = textControlId?.documentId
                ?: run {
                    logger.warn("Tried to get split editors, but textControlId is null.")
                    return emptyList()
                }
        return FrontendTextControlHost.getInstance(session.appSession).getEditorsIds(documentId).filter { it != this }
    }

    override fun vetoSuppression(lifetime: Lifetime, reason: String) {
        if (!isTypingSessionEnabled()) return

        // The first block runs when the veto starts and the second when its lifetime terminates,
        // so each veto adds exactly one and removes exactly one from the counter.
        lifetime.bracket(
                {
                    if (logger.isTraceEnabled) logger.trace("Veto to suppress any editors. |$reason|")
                    vetoes++
                },
                {
                    // Guards the counter against going below zero.
                    require(vetoes > 0) { "vetoes > 0" }
                    --vetoes
                    // Logs only when the last remaining veto ends.
                    if (maySuppress) logger.let {
                        if (it.isTraceEnabled) it.trace("Allow to suppress editors again (there are not any vetoes).")
                    }
                })
    }
}

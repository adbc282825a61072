/*
 * Performs code completion by asking a backend over an RD call to insert the selected item, then
 * finishes the edit on the frontend. handleInsert calls doBackendInsertion, which picks one of two
 * paths. The async path inserts guessed text locally under a typing session and starts the backend
 * call without waiting, unless the item or the Enter key requires waiting. The sync path blocks on
 * the backend call, records the document events it produces and replays them at every other caret.
 * The Boolean result of either path decides whether the completion character is then typed or
 * completed locally.
 */
package com.jetbrains.rider.completion

import com.intellij.codeInsight.completion.CodeCompletionHandlerBase
import com.intellij.codeInsight.completion.InsertionContext
import com.intellij.codeInsight.lookup.LookupEvent
import com.intellij.ide.DataManager
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorModificationUtil
import com.intellij.openapi.editor.actionSystem.EditorActionManager
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.editor.impl.event.DocumentEventImpl
import com.intellij.psi.PsiFile
import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.ide.model.CompleteData
import com.jetbrains.rd.ide.model.CompletionItem
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdclient.FrontendBundle
import com.jetbrains.rdclient.RiderOnly
import com.jetbrains.rdclient.completion.ProtocolLookupItemBase
import com.jetbrains.rdclient.document.editorSynchronizer
import com.jetbrains.rdclient.document.textControlModel
import com.jetbrains.rdclient.patches.isTypingSessionEnabled
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rdclient.util.idea.collectDocumentChanges
import com.jetbrains.rdclient.util.idea.executeAction
import com.jetbrains.rdclient.util.idea.hasMultipleEditPoints
import com.jetbrains.rider.editorActions.TypingSessions
import com.jetbrains.rider.editors.createSelectionRange
import com.jetbrains.rider.editors.psiFile
import com.jetbrains.rider.template.RiderLiveTemplateHost

/**
 * Wraps one backend CompletionItem; completeItem is the call that asks the backend to perform the
 * insertion, and sessionLifetime bounds the synchronous call made by syncBackendInsertion.
 */
@RiderOnly
open class ProtocolLookupItem(
    val session: ClientProjectSession,
    completionItem: CompletionItem,
    completeItem: IRdCall<in CompleteData, Boolean>,
    sessionLifetime: Lifetime
) : ProtocolLookupItemBase(completionItem, sessionLifetime) {

    init {
        // Stores CodeCompletionHandlerBase.DIRECT_INSERTION in the item's user data, where the
        // platform completion handler reads it.
        putUserData(CodeCompletionHandlerBase.DIRECT_INSERTION, true)
    }

    /**
     * The constructor accepts any call whose request type is a supertype of CompleteData; the
     * unchecked cast stores it with the exact type used by start and callSynchronously below.
     */
    @Suppress("UNCHECKED_CAST")
    private val completeItem: IRdCall<CompleteData, Boolean> = completeItem as IRdCall<CompleteData, Boolean>

    /**
     * Auto-popup visibility is decided entirely by the flag the backend sent with the item.
     */
    override fun isWorthShowingInAutoPopup(): Boolean = completionItem.worthShowingInAutoPopup

    //returns true if completion char should be typed after item
    private fun doBackendInsertion(completionChar: Char, editor: Editor): Boolean {
        val typingSessionEnabled = TypingSessions.isEnabled(session)
        val hasMultipleEditPoints = editor.hasMultipleEditPoints()

        // With several edit points an open typing session is force-closed and false is returned,
        // so neither the backend insertion nor the typed completion character happens.
        if (hasMultipleEditPoints) {
            val typingSessions = TypingSessions.getInstance(session)
            if (typingSessions.hasActiveSession()) {
                logger.error("There are multiple edit points, but typing session doesn't support this mode.")
                typingSessions.forceCloseActiveSession("multiple edit points is not supported")
                return false
            }
        }

        logger.debug("Typing session is enabled : $typingSessionEnabled")
        // The async path is taken only when typing sessions are enabled and there is a single edit
        // point; every other case blocks on the backend.
        return if (typingSessionEnabled && !hasMultipleEditPoints) asyncBackendInsertion(completionChar, editor) else syncBackendInsertion(
            completionChar,
            editor
        )
    }

    /**
     * Returns true only when the completion character is '\r', which makes handleInsert run the
     * complete-statement action afterwards; for other characters the backend's typing assist
     * handles the character itself.
     */
    protected open fun asyncBackendInsertion(completionChar: Char, editor: Editor): Boolean {
        if (editor.hasMultipleEditPoints()) {
            throw IllegalArgumentException("Async complete item doesn't support multiple edit points yet")
        }

        val completionHost = FrontendCompletionHost.getInstance(session.project)
        completionHost.beforeCompletionItemInserted(session)

        val psiFile = editor.psiFile ?: throw IllegalStateException("cannot get psi file when completing item $displayName")
        val text = guessPastedText(completionChar)
        val typingSessions = if (isTypingSessionEnabled()) TypingSessions.getInstance(session) else null

        // For Enter the backend skips typing assist, because the frontend runs
        // EditorCompleteStatement after this method returns.
        val callTypingAssistOnBackend = completionChar != '\r'
        checkLifetime()

        // The cookie is closed when the block exits, including when an exception is thrown.
        completionHost.getCompleteItemCookie(editor).use {
            val syncItem = !completionItem.asyncBehaviorAllowed

            // When isTypingSessionEnabled() is false, typingSessions is null and this block does
            // not run, so neither the local insertion nor the backend call is made.
            typingSessions?.executeUnderSessionWithNextTimestamp(editor) { ts ->
                logger.trace { "Start preemptive handleInsert. Completion char: \'$completionChar\'. Id: ${completionItem.id} ShortName: ${completionItem.shortText}" }
                // Items that allow async behavior get the guessed text inserted immediately,
                // before the backend answers; sync items leave the document to the backend.
                if (!syncItem) {
                    insertPlainCompletionString(completionChar, text, editor, psiFile, completionHost, nextGroupId())
                }

                val data = CompleteData(
                    completionItem,
                    completionChar,
                    ts,
                    callTypingAssistOnBackend
                )
                completeItem.start(data)
            }

            // Waiting is needed for sync items and for Enter, so that the complete-statement
            // action in handleInsert sees the backend's final text.
            val waitForCompleting = syncItem || !callTypingAssistOnBackend
            if (waitForCompleting) {
                val def = LifetimeDefinition()
                try {
                    val lifetime = def.lifetime
                    if (syncItem) {
                        // Live template suppression is tied to a lifetime that the finally block
                        // terminates, so it lasts only while waiting for the session to end.
                        RiderLiveTemplateHost.getInstance(session.project).suppressor.suppress(lifetime)
                    }
                    typingSessions?.waitForSessionTermination("Complete sync item")
                }
                finally {
                    def.terminate()
                }
            }
            return !callTypingAssistOnBackend
        }
    }

    /**
     * Prefers the text the backend predicted; otherwise uses the lookup string with generic
     * arguments collapsed, plus the completion character when it is not a special one. For
     * example, "Dictionary<string, int>" typed with a space gives "Dictionary<> ". The greedy
     * regex spans from the first '<' to the last '>', so "A<B>.C<D>" becomes "A<>".
     */
    protected fun guessPastedText(completionChar: Char): String {
        val speculativeInsert = completionItem.speculativeInsert
        if (speculativeInsert != null) {
            return speculativeInsert
        }

        val basicString = lookupString
        //replace generic arguments with an empty placeholder
        val text = if (basicString.contains('>')) basicString.replace(Regex("<.+>"), "<>") else basicString

        return text + (if (!LookupEvent.isSpecialCompletionChar(completionChar)) completionChar.toString() else "")
    }

    /**
     * Runs as one write command with the given group id, replacing the typed prefix (and, for Tab,
     * the rest of the identifier) with the guessed text.
     */
    protected fun insertPlainCompletionString(
        completionChar: Char,
        text: String,
        editor: Editor,
        psiFile: PsiFile,
        completionHost: FrontendCompletionHost,
        groupId: String
    ) {
        WriteCommandAction.writeCommandAction(session.project)
            .withName(FrontendBundle.message("complete.command"))
            .withGroupId(groupId)
            .run<RuntimeException> {
                val currentSessionOffset = editor.textControlModel.getCurrentOffsetSafe()
                val primaryCaret = editor.caretModel.primaryCaret
                val caret = primaryCaret
                // With a selection the replacement is anchored at its start, not at the caret.
                val caretOffset = if (caret.hasSelection()) caret.selectionStart else caret.offset
                val prefix = completionHost.getCompletionPrefix(
                    caretOffset,
                    editor.document,
                    psiFile,
                    currentSessionOffset,
                    editor
                )
                val prefixLength = calculatePrefixLength(prefix, text, editor.document, caretOffset)

                val startOffset = caretOffset - prefixLength
                // Tab replaces through the end of the identifier after the caret; every other
                // character leaves the text after the caret untouched.
                val endOffset = if (completionChar == '\t') {
                    completionHost.getIdentifierEnd(caret, editor, psiFile)
                }
                else {
                    caretOffset
                }

                caret.setSelection(startOffset, endOffset)
                // The selection set just above is what gets replaced; the caret ends after the
                // inserted text.
                EditorModificationUtil.insertStringAtCaret(editor, text, true, true)
            }
    }

    /**
     * For two-part dotted items such as "Foo.Bar" whose last part starts with the prefix, widens
     * the replaced range to the whole dotted word before the caret. With text "var x = Foo.Ba",
     * caret 14 and prefix "Ba", the last space is at 7 and the scan over " Foo.Ba" stops at index
     * 0, giving 14 - (0 + 7 + 1) = 6, which covers "Foo.Ba".
     */
    private fun calculatePrefixLength(prefix: String, itemText: String, document: Document, caretOffset: Int): Int {
        val itemWords = itemText.split('.')
        if (itemWords.count() != 2)
            return prefix.length

        if (!itemWords.last().startsWith(prefix))
            return prefix.length

        // With no space before the caret there is no word start to measure from, so the plain
        // prefix length is used.
        val relativeItemSpace = document.text.subSequence(0, caretOffset).lastIndexOf(' ')
        if (relativeItemSpace < 0)
            return prefix.length

        val indexOfLastSequence = document.text.subSequence(relativeItemSpace, caretOffset)
        val relativeItemOffset = indexOfLastSequence.indexOfLast { ch ->
            !Character.isJavaIdentifierPart(ch) && ch != '.'
        }

        if (relativeItemOffset < 0)
            return prefix.length

        val prefixLength = caretOffset - (relativeItemOffset + relativeItemSpace + 1)
        return if (prefixLength < 0) prefix.length else prefixLength
    }

    /**
     * Records the caret state and a copy of the text before the backend edits, blocks on the
     * backend call while collecting the document events it causes, then replays those events at
     * the other carets. The result is the backend's answer, or true when syncResult is still null.
     */
    private fun syncBackendInsertion(completionChar: Char, editor: Editor): Boolean {
        var syncResult: Boolean? = null

        val completionHost = FrontendCompletionHost.getInstance(session.project)
        completionHost.beforeCompletionItemInserted(session)

        val psiFile = editor.psiFile ?: throw IllegalStateException("cannot get psi file when completing item $displayName")
        val syncedCaret = getSyncedCaret(editor)
        val initialSyncedOffset = syncedCaret.offset
        val currentSessionOffset = editor.textControlModel.getCurrentOffsetSafe()
        // The topmost caret line splits the recorded changes into those replayed per caret and
        // those applied only once; it is 0 when the list is empty.
        val firstCaretLineNumber = editor.caretModel.allCarets.map { it.logicalPosition.line }.minOrNull() ?: 0
        val syncedOffsetPrefix = completionHost.getCompletionPrefix(
            initialSyncedOffset,
            editor.document,
            psiFile,
            currentSessionOffset,
            editor
        )
        // The copy keeps pre-completion line numbers, so changes can be classified by where they
        // landed in the original text.
        val documentCopy = DocumentImpl(editor.document.text, true, false)
        val caretOffsets = editor.caretModel.allCarets.map { it.offset }
        val changes = editor.document.collectDocumentChanges {
            FrontendCompletionHost.getInstance(session.project).getCompleteItemCookie(editor).use {
                logger.info("Start handleInsert. Completion char: \'$completionChar\'. Id: ${completionItem.id} ShortName: ${completionItem.shortText}")
                checkLifetime()
                val completeTask =
                    CompleteData(
                        completionItem,
                        completionChar,
                        null,
                        false
                    )
                val backend = IdeBackend.getInstance(session.project)
                syncResult = backend.callSynchronously(
                    completeItem,
                    completeTask,
                    sessionLifetime
                )
                logger.info("End handleInsert. Completion char: \'$completionChar\'. Id: ${completionItem.id}")
            }
        }

        handleMultiCaret(
            editor,
            changes,
            documentCopy,
            firstCaretLineNumber,
            initialSyncedOffset,
            syncedCaret,
            psiFile,
            syncedOffsetPrefix,
            currentSessionOffset,
            caretOffsets
        )

        return syncResult ?: true
    }

    /**
     * Does nothing with a single caret. Changes on or below the first caret line, or beyond the
     * old text end, are replayed at each other caret; the rest (odd changes, for example an edit
     * near the top of the file) happen only once.
     */
    private fun handleMultiCaret(
        editor: Editor,
        changes: List<DocumentEvent>,
        documentCopy: DocumentImpl,
        firstCaretLineNumber: Int,
        initialSyncedOffset: Int,
        syncedCaret: Caret,
        psiFile: PsiFile,
        syncedOffsetPrefix: String,
        currentSessionOffset: Int,
        caretOffsets: List<Int>
    ) {
        if (editor.caretModel.allCarets.size > 1) {
            val changesToApplyToOtherCarets =
                changes.filter { it.offset > documentCopy.textLength || documentCopy.getLineNumber(it.offset) >= firstCaretLineNumber }
            val oddChanges = changes - changesToApplyToOtherCarets
            // With no odd changes the index is Int.MAX_VALUE, so affectedByOddChanges is empty and
            // no offset needs correcting.
            val lastOddChangesIndex = if (oddChanges.isEmpty()) Int.MAX_VALUE else changes.indexOf(oddChanges.last())
            val affectedByOddChanges = changes.filter { changes.indexOf(it) > lastOddChangesIndex }
            val oddChangesDelta = oddChanges.getDelta()
            // The synced caret can become invalid during the backend edit; restoreCarets then
            // rebuilds the carets from the saved offsets.
            val mainCaret =
                if (syncedCaret.isValid) syncedCaret
                else restoreCarets(
                    editor,
                    initialSyncedOffset,
                    oddChangesDelta,
                    changesToApplyToOtherCarets,
                    caretOffsets
                )
            editor.selectionModel.removeSelection(true)
            // How far the main caret moved because of its own edits, excluding the odd changes;
            // each other caret moves by the same amount after the replay.
            val caretShift = mainCaret.offset - initialSyncedOffset - oddChangesDelta
            WriteCommandAction.writeCommandAction(session.project)
                .withName(FrontendBundle.message("complete.command"))
                .run<RuntimeException> {
                    editor.caretModel.runForEachCaret {
                        // The main caret already holds the backend's edits, so replaying them
                        // there would duplicate them.
                        if (it == mainCaret) return@runForEachCaret

                        val thisOffsetCompletionPrefix = FrontendCompletionHost.getInstance(session.project)
                            .getCompletionPrefix(it.offset, editor.document, psiFile, currentSessionOffset)


                        // Each caret's prefix is first rewritten to the synced caret's prefix, so
                        // that offsets recorded around the synced caret line up at this caret.
                        if (thisOffsetCompletionPrefix != syncedOffsetPrefix) {
                            editor.document.replaceString(
                                it.offset - thisOffsetCompletionPrefix.length,
                                it.offset,
                                syncedOffsetPrefix
                            )
                        }

                        // Saved before the replay because the replayed edits move the caret.
                        val cachedOffset = it.offset
                        val newBase = it.offset - initialSyncedOffset
                        val correctedChanges =
                            correctChangesForNewBase(
                                oddChangesDelta,
                                affectedByOddChanges,
                                newBase,
                                changesToApplyToOtherCarets
                            )
                        applyChanges(editor.document, correctedChanges)
                        it.moveToOffset(cachedOffset + caretShift)
                    }
                }
        }
    }

    /**
     * Removes secondary carets, puts the primary caret on the first caret at or after the expected
     * offset (or on the computed offset when none exists), then re-adds carets at the saved
     * offsets shifted by both deltas, skipping the synced caret's own offset.
     */
    private fun restoreCarets(
        editor: Editor,
        initialSyncedOffset: Int,
        oddChangesDelta: Int,
        changesToApplyToOtherCarets: List<DocumentEvent>,
        caretOffsets: List<Int>
    ): Caret {
        editor.caretModel.removeSecondaryCarets()
        val caretChangesDelta = changesToApplyToOtherCarets.getDelta()
        // firstOrNull() returns null when no caret matches. The elvis fallback then supplies the
        // expected offset.
        val mainCaret = editor.caretModel.allCarets.firstOrNull { it.offset >= initialSyncedOffset + oddChangesDelta }
        val mainCaretOffset = mainCaret?.offset ?: (initialSyncedOffset + oddChangesDelta + caretChangesDelta)
        val primaryCaret = editor.caretModel.primaryCaret
        primaryCaret.moveToOffset(mainCaretOffset)
        for (offset in caretOffsets) {
            if (offset == initialSyncedOffset) continue

            editor.caretModel.addCaret(editor.offsetToVisualPosition(offset + caretChangesDelta + oddChangesDelta))
        }
        return primaryCaret
    }

    /**
     * Changes are applied in recorded order, since each recorded offset assumes the earlier
     * changes are already in the text.
     */
    private fun applyChanges(document: Document, correctedChanges: List<MyChange>) {
        for (change in correctedChanges) {
            document.replaceString(
                change.newOffset, change.newOffset + change.oldFragment.length, change.newFragment
            )
        }
    }

    /**
     * Moves each change to the caret's base. If the synced caret was at 40 and another caret is
     * now at 83, a change recorded at 50 after a 10-character odd insertion becomes 43 + 50 - 10 =
     * 83, the same place relative to that caret.
     */
    private fun correctChangesForNewBase(
        oddChangesDelta: Int,
        affectedByOddChanges: List<DocumentEvent>,
        newBase: Int,
        changesToApplyToOtherCarets: List<DocumentEvent>
    ): List<MyChange> {
        val correctedChanges = changesToApplyToOtherCarets.map {
            var newOffset = newBase + it.offset
            if (affectedByOddChanges.contains(it)) newOffset -= oddChangesDelta

            MyChange(
                it.document, newOffset, it.oldFragment, it.newFragment, it.oldTimeStamp, it.isWholeTextReplaced
            )
        }
        return correctedChanges
    }

    /**
     * Keeps the rebased offset in a field and also passes it as the event offset, so applyChanges
     * writes at the rebased position.
     */
    private class MyChange(
        document: Document,
        val newOffset: Int,
        oldFragmet: CharSequence,
        newFramgnet: CharSequence,
        oldModCount: Long,
        wholeReplaced: Boolean
    ) : DocumentEventImpl(document, newOffset, oldFragmet, newFramgnet, oldModCount, wholeReplaced)

    /**
     * If the backend path returns true, Enter runs EditorCompleteStatement as a command, and any
     * other non-special character is typed through the editor's typed-action handler inside a
     * write action.
     */
    override fun handleInsert(context: InsertionContext) {
        val editor = context.editor
        val callNext = doBackendInsertion(context.completionChar, context.editor)

        if (callNext) {
            if (context.completionChar == '\r') {
                CommandProcessor.getInstance().executeCommand(context.project,
                                                              { context.editor.executeAction("EditorCompleteStatement") },
                                                              FrontendBundle.message("complete.statement.command"),
                                                              null)
            }
            else if (!LookupEvent.isSpecialCompletionChar(context.completionChar)) {
                ApplicationManager.getApplication().runWriteAction {
                    val dataContext = DataManager.getInstance().getDataContext(editor.contentComponent)
                    EditorActionManager.getInstance().getTypedAction().handler
                        .execute(editor, context.completionChar, dataContext)
                }
            }
        }

    }

    /**
     * Fails unless the editor is synchronized. Takes the anchor of the caret model's selection
     * range and returns the first caret on that anchor's line, throwing if no caret is on it.
     */
    private fun getSyncedCaret(editor: Editor): Caret {
        val editorSynchronizer = editor.editorSynchronizer
            ?: throw IllegalStateException("calling completion for the non-synced editor")
        val syncedOffset = editor.caretModel.createSelectionRange().selectionAnchor
        val syncedLine = editor.offsetToLogicalPosition(syncedOffset.offset).line

        return editor.caretModel.allCarets.sortedBy { it.logicalPosition.line }
            .firstOrNull { it.logicalPosition.line == syncedLine }
            ?: throw IllegalStateException("cannot find synced frontend caret")
    }

    /**
     * Net length change of the events: inserting 3 characters and replacing 2 characters with 5
     * gives 3 + 3 = 6.
     */
    private fun List<DocumentEvent>.getDelta(): Int {
        return if (isEmpty()) 0 else fold(0) { i, documentEvent -> i + documentEvent.newLength - documentEvent.oldLength }
    }

    companion object {
        private val logger = Logger.getInstance(ProtocolLookupItem::class.java)

        /**
         * Shared by all items; each call yields a new id such as "Complete0", then "Complete1",
         * for the async insertion's write command.
         */
        private var nextGroupIdCounter = 0
        fun nextGroupId(): String {
            return "Complete" + nextGroupIdCounter++
        }
    }
}

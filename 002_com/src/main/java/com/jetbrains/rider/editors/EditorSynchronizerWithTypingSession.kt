package com.jetbrains.rider.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.event.CaretEvent
import com.intellij.openapi.editor.event.CaretListener
import com.intellij.openapi.rd.createNestedDisposable
import com.jetbrains.rd.ide.Suppressor
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.SelectionRange
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.rdtext.ITypingSession
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rdclient.editors.FrontendTextControlHost
import com.jetbrains.rider.document.getEditorSynchronizerWithTypingSession

/**
 * Binds an editor to its text control on the backend for as long as [textControlLifetime] lasts: the editor's caret and
 * selection go to the backend ([selection]), held back while [suppressor] is suppressed and sent when it is released; a
 * typing session tells the selections made during it.
 */
abstract class EditorSynchronizerWithTypingSession(
  val session: ClientAppSession,
  val textControlLifetime: Lifetime,
  val editor: Editor,
  val textControlId: TextControlId
) {
  val suppressor: Suppressor? = Suppressor()

  private val sentSelection = Property(editor.getSelectionRange())
  /** The selection as the backend knows it. */
  val selection: IPropertyView<SelectionRange> get() = sentSelection

  private val queuedSelections = ArrayList<SelectionRange>()
  private var typingSession: SelectionTypingSession? = null

  init {
    editor.caretModel.addCaretListener(object : CaretListener {
      override fun caretPositionChanged(event: CaretEvent) = sendSelection(editor.getSelectionRange())
    }, textControlLifetime.createNestedDisposable("EditorSynchronizerWithTypingSession"))
    suppressor?.onRelease(textControlLifetime) { flushSelections() }
  }

  private fun sendSelection(range: SelectionRange) {
    typingSession?.onLocalChange?.fire(range)
    if (suppressor?.shouldSuppress() == true) queuedSelections.add(range) else sentSelection.value = range
  }

  private fun flushSelections() {
    queuedSelections.lastOrNull()?.let { sentSelection.value = it }
    queuedSelections.clear()
  }

  fun assertEmptyChangesQueue() = check(queuedSelections.isEmpty()) { "the editor's selections must be flushed before" }

  fun startTypingSession(lifetime: Lifetime): ITypingSession<SelectionRange> {
    val started = SelectionTypingSession()
    lifetime.bracket({ typingSession = started }, { if (typingSession === started) typingSession = null })
    return started
  }

  private class SelectionTypingSession : ITypingSession<SelectionRange> {
    override val onRemoteChange: Signal<SelectionRange> = Signal()
    override val onLocalChange: Signal<SelectionRange> = Signal()
    override fun startCommitRemoteVersion() {}
    override fun finishCommitRemoteVersion() {}
    override fun rollbackRemoteVersion() {}
  }

  companion object {
    /** Each editor of the document sends its selection again, dropping what it held back. */
    fun recoverEditorsSynchronization(documentId: RdDocumentId, session: ClientAppSession) {
      for (editor in FrontendTextControlHost.getInstance(session).getEditorsIds(documentId)) {
        val synchronizer = editor.getEditorSynchronizerWithTypingSession() ?: continue
        synchronizer.queuedSelections.clear()
        synchronizer.sentSelection.value = editor.getSelectionRange()
      }
    }
  }
}

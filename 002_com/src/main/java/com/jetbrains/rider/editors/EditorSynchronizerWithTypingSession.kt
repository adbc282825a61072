package com.jetbrains.rider.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.event.CaretEvent
import com.intellij.openapi.editor.event.CaretListener
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.rd.createNestedDisposable
import com.jetbrains.rd.ide.Suppressor
import com.jetbrains.rd.ide.editor.EditorSynchronizer
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdOpenFileDescriptor
import com.jetbrains.rd.ide.model.RiderTextControlModel
import com.jetbrains.rd.ide.model.SelectionRange
import com.jetbrains.rd.ide.model.SelectionRangeWithVersion
import com.jetbrains.rd.ide.model.SelectionVersion
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.rdtext.ITypingSession
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rdclient.editors.FrontendTextControlHost
import com.jetbrains.rider.document.getEditorSynchronizerWithTypingSession

/**
 * Binds an editor to its text control on the backend for as long as [textControlLifetime] lasts, once [init] has run:
 * the editor's caret and selection go to the backend ([selection], and the model's selection with the frontend's next
 * version), held back while [suppressor] is suppressed and sent when it is released; a typing session tells the
 * selections made during it. The backend's requests to show or focus the editor open it.
 */
abstract class EditorSynchronizerWithTypingSession(
  val session: ClientAppSession,
  val textControlLifetime: Lifetime,
  override val editor: Editor,
  override val textControlId: TextControlId,
  val editorModel: RiderTextControlModel
) : EditorSynchronizer {
  val suppressor: Suppressor? = Suppressor()

  private val sentSelection = Property(editor.getSelectionRange())
  /** The selection as the backend knows it. */
  val selection: IPropertyView<SelectionRange> get() = sentSelection

  private val queuedSelections = ArrayList<SelectionRange>()
  private var typingSession: SelectionTypingSession? = null

  /** Whether the editor is focused, visible, and the selected one of its window. */
  val isFocused: Property<Boolean> = Property(false)
  val isVisible: Property<Boolean> = Property(false)
  val isSelected: Property<Boolean> = Property(false)

  /** Starts the binding: each selection sent goes into the model. */
  fun init() {
    editor.caretModel.addCaretListener(object : CaretListener {
      override fun caretPositionChanged(event: CaretEvent) = sendSelection(editor.getSelectionRange())
    }, textControlLifetime.createNestedDisposable("EditorSynchronizerWithTypingSession"))
    suppressor?.onRelease(textControlLifetime) { flushSelections() }
    sentSelection.advise(textControlLifetime) { range ->
      val version = editorModel.selection.valueOrNull?.version ?: SelectionVersion(0, 0)
      if (editorModel.selection.valueOrNull?.selection != range)
        editorModel.selection.set(SelectionRangeWithVersion(range, SelectionVersion(version.frontendVersion + 1, version.backendVersion)))
    }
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

  /** Opens the editor's file in its project's editor, the caret where [descriptor] says. */
  open fun openEditor(focus: Boolean, descriptor: RdOpenFileDescriptor) {
    val project = editor.project ?: return
    val file = FileDocumentManager.getInstance().getFile(editor.document) ?: return
    FileEditorManager.getInstance(project).openTextEditor(OpenFileDescriptor(project, file, descriptor.docOffset ?: -1), focus)
  }

  /** The backend asks to show the editor. */
  open fun receiveVisibleRequestFromModel() = openEditor(false, RdOpenFileDescriptor(null))

  /** The backend asks to focus the editor, at [descriptor]'s place. */
  open fun receiveFocusRequestFromModel(descriptor: RdOpenFileDescriptor) = openEditor(true, descriptor)

  fun setFocused(focused: Boolean) = isFocused.set(focused)

  fun setVisible(visible: Boolean) = isVisible.set(visible)

  override fun setSelected(selected: Boolean) = isSelected.set(selected)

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

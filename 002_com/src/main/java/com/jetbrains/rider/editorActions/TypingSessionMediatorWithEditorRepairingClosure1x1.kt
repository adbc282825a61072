package com.jetbrains.rider.editorActions

/** Puts back the text the editor had before a failed commit. */
internal class TypingSessionMediatorWithEditorRepairingClosure1x1(
  private val mediator: TypingSessionMediator,
  private val textToRepair: CharSequence
) : Runnable {
  override fun run() {
    if (!mediator.editor.isDisposed) mediator.editor.document.setText(textToRepair)
  }
}

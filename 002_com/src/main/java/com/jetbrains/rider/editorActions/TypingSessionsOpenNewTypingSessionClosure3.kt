/*
 * Listens for editors being released and closes the typing session whose editor goes away.
 */
package com.jetbrains.rider.editorActions

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rdclient.editors.FrontendTextControlHostListener

/** A typing session ends when the editor it runs in is released. */
internal class TypingSessionsOpenNewTypingSessionClosure3(
  private val project: Project,
  private val typingSessionTextControlId: TextControlId,
  private val mediator: TypingSessionMediator
) : FrontendTextControlHostListener {
  override fun beforeEditorReleased(textControlId: TextControlId) {
    // Releases of other editors are ignored; only the session's own text control closes it, with a
    // reason passed to the mediator.
    if (textControlId == typingSessionTextControlId) mediator.close("the editor of the session is released")
  }
}

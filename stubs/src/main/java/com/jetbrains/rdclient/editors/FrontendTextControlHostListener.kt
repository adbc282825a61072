// Stand-in for the thin client's text control host listener: told, on the application's bus, when an editor was bound
// to a text control and when the editor of a text control is about to be released.
package com.jetbrains.rdclient.editors

import com.intellij.util.messages.Topic
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rd.util.lifetime.Lifetime

interface FrontendTextControlHostListener {
  /** The editor was bound to the text control of [textControlId], its model [editorModel], while [lifetime] lives. */
  fun editorBound(lifetime: Lifetime, appSession: ClientAppSession, textControlId: TextControlId, editorModel: TextControlModel, editor: Editor) {}

  fun beforeEditorReleased(textControlId: TextControlId) {}

  companion object {
    @JvmField
    val TOPIC: Topic<FrontendTextControlHostListener> = Topic(FrontendTextControlHostListener::class.java)
  }
}

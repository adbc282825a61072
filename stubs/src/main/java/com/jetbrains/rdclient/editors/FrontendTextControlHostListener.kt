// Stand-in for the thin client's text control host listener: told, on the application's bus, when the editor of a text
// control is about to be released.
package com.jetbrains.rdclient.editors

import com.intellij.util.messages.Topic
import com.jetbrains.rd.ide.model.TextControlId

interface FrontendTextControlHostListener {
  fun beforeEditorReleased(textControlId: TextControlId) {}

  companion object {
    @JvmField
    val TOPIC: Topic<FrontendTextControlHostListener> = Topic(FrontendTextControlHostListener::class.java)
  }
}

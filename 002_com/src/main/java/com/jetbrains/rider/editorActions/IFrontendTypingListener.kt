package com.jetbrains.rider.editorActions

import com.intellij.openapi.editor.Editor

/** Told, on the project's bus ([FrontendTypedHandlerManager.BEFORE_TYPING_SENT]), before a typed key goes to the backend. */
interface IFrontendTypingListener {
  fun beforeSendType(editor: Editor, timestamp: Int, isCompletionTerminator: Boolean)
}

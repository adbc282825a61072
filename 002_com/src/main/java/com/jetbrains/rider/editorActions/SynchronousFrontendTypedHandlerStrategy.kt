package com.jetbrains.rider.editorActions

import com.intellij.codeInsight.editorActions.TypedHandlerDelegate
import com.intellij.openapi.editor.Editor
import com.jetbrains.rdclient.services.IdeBackend

/**
 * Typing that a typing session can't carry (with several carets): the key is left to the frontend's own typed handlers,
 * which type it at each caret.
 */
internal object SynchronousFrontendTypedHandlerStrategy {
  fun typeChar(c: Char, typedHandler: FrontendTypedHandler, editor: Editor, backend: IdeBackend): TypedHandlerDelegate.Result =
    TypedHandlerDelegate.Result.CONTINUE
}

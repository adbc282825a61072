package com.jetbrains.rider.editorActions

import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiFile

/**
 * A language's rules for typing in its files, registered as <backend.typedHandler language="..." implementationClass="..."/>
 * (see [RiderTypedHandlersSupport]). The typing session asks it before it sends a typed character to the backend.
 */
abstract class FrontendTypedHandler {
  /** Whether [typedChar], not yet in the document, ends the completion session: a character no identifier holds. */
  open fun isCompletionTerminator(editor: Editor, typedChar: Char): Boolean = !Character.isJavaIdentifierPart(typedChar)

  /** Whether the backend's typing assist may change the document for [typedChar]; none by default. */
  open fun isWritableTypingAssist(editor: Editor, typedChar: Char): Boolean = false

  @Deprecated("use overload with psiFile instead")
  open fun isAvailable(editor: Editor, offset: Int): Boolean = true

  open fun isAvailable(file: PsiFile, offset: Int): Boolean = isAvailable(file)

  open fun isAvailable(file: PsiFile): Boolean = true
}

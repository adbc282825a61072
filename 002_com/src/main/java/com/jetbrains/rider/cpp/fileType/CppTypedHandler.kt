/*
 * Adjusts typing in C++ editors on top of the frontend handler. A digit before the caret
 * terminates completion, and a typed colon is allowed to trigger typing assistance. Injected
 * editor windows can be opted out through a user-data key on their host editor.
 */
package com.jetbrains.rider.cpp.fileType

import com.intellij.injected.editor.EditorWindow
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Key
import com.jetbrains.rdclient.document.getCharAt
import com.jetbrains.rider.editorActions.FrontendTypedHandler

class CppTypedHandler : FrontendTypedHandler() {

  override fun isCompletionTerminator(editor: Editor, typedChar: Char): Boolean {
    // typedChar is NOT in editor yet, thus editor offsets are relative 'old' document
    if (super.isCompletionTerminator(editor, typedChar)) {
      return true;
    }

    val doc = editor.document
    // Reads the character left of the caret; a null result counts as not a digit.
    val charBefore = doc.getCharAt(editor.caretModel.offset - 1)

    // E.g. with the caret right after "x1", any typed character terminates completion.
    if (charBefore != null && charBefore.isDigit()) {
      return true;
    }

    return false;
  }

  override fun isWritableTypingAssist(editor: Editor, typedChar: Char): Boolean {
    return typedChar == ':' || super.isWritableTypingAssist(editor, typedChar)
  }

  @Deprecated("use overload with psiFile instead")
  @Suppress("OverridingDeprecatedMember")
  override fun isAvailable(editor: Editor, offset: Int): Boolean {
    if (editor is EditorWindow) {
      val origEditor = editor.delegate
      // The flag is read from the host editor, not the injected window; an unset key counts as
      // false.
      if (origEditor.getUserData(disableForInjectedEditorsKey) ?: false) {
        return false
      }
    }
    return super.isAvailable(editor, offset)
  }

  companion object {
    /**
     * Set this to true on a host editor to disable the handler in windows injected into it.
     */
    val disableForInjectedEditorsKey = Key<Boolean>("CppTypeHandler.disableForInjectedEditors")
  }
}

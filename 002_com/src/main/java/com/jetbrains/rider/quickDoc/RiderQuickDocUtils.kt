package com.jetbrains.rider.quickDoc

import com.intellij.openapi.editor.Editor
import com.jetbrains.rider.editors.getPsiFile

object RiderQuickDocUtils {
  /** Whether the backend gives the documentation in the editor: at any offset of a file the backend serves. */
  fun isBackendHoverDocEnabled(editor: Editor, offset: Int): Boolean = editor.getPsiFile()?.let(RiderQuickDocSupport::isAvailable) ?: false
}

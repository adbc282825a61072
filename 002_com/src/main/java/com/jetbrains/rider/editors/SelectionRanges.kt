package com.jetbrains.rider.editors

import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.model.SelectionRange

/** Puts the editor's caret and selection where the range says. */
fun SelectionRange.applyTo(editor: Editor) {
  editor.caretModel.moveToOffset(caretOffset)
  if (start != end) editor.selectionModel.setSelection(start, end) else editor.selectionModel.removeSelection()
}

/** The editor's caret and selection as a range. */
fun Editor.getSelectionRange(): SelectionRange =
  SelectionRange(selectionModel.selectionStart, selectionModel.selectionEnd, caretModel.offset)

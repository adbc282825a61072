package com.jetbrains.rider.editors

import com.intellij.openapi.editor.CaretModel
import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.model.SelectionRange

/** Puts the editor's caret and selection where the range says. */
fun SelectionRange.applyTo(editor: Editor) {
  editor.caretModel.moveToOffset(activePosition)
  if (start != end) editor.selectionModel.setSelection(start, end) else editor.selectionModel.removeSelection()
}

/** The editor's caret and selection as a range. */
fun Editor.getSelectionRange(): SelectionRange =
  SelectionRange(selectionModel.selectionStart, selectionModel.selectionEnd, caretModel.offset)

/** The primary caret's selection and offset as a range. */
fun createSelectionRange(caretModel: CaretModel): SelectionRange = caretModel.currentCaret.let {
  SelectionRange(it.selectionStart, it.selectionEnd, it.offset)
}

/** The same, in the form of an extension. */
@JvmName("createSelectionRangeOf")
fun CaretModel.createSelectionRange(): SelectionRange = createSelectionRange(this)

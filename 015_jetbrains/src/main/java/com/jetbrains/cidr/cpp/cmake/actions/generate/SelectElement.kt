package com.jetbrains.cidr.cpp.cmake.actions.generate

import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.psi.PsiElement

/** Selects the element's text in the editor of its file, so the user can type over it. */
fun PsiElement.selectElement() {
  val file = containingFile?.virtualFile ?: return
  val editor = FileEditorManager.getInstance(project).getAllEditors(file).firstNotNullOfOrNull { (it as? TextEditor)?.editor } ?: return
  editor.selectionModel.setSelection(textRange.startOffset, textRange.endOffset)
}

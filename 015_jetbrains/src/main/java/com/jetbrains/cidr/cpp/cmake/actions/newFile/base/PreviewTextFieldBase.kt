/*
 * A read-only text area of three rows by forty columns whose text follows the target property.
 * Each assignment re-renders the text through the subclass's previewText, and assigning null
 * clears the text to an empty string.
 */
package com.jetbrains.cidr.cpp.cmake.actions.newFile.base

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import java.awt.BorderLayout
import javax.swing.JPanel
import javax.swing.JTextArea

/** Shows the build-script text of the focused target. */
abstract class PreviewTextFieldBase<T : NewFileTarget<out PsiElement>>(protected val project: Project) : JPanel(BorderLayout()) {
  private val textArea = JTextArea(3, 40).apply { isEditable = false }

  init {
    add(textArea, BorderLayout.CENTER)
  }

  var target: T? = null
    set(value) {
      field = value
      textArea.text = value?.let { previewText(it) } ?: ""
    }

  protected abstract fun previewText(target: T): String
}

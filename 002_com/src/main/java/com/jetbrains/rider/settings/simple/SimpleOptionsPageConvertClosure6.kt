/*
 * Pushes a string option's text field edits into the option's value property, on every kind of
 * document event.
 */
package com.jetbrains.rider.settings.simple

import com.jetbrains.rider.model.StringOptionItem
import javax.swing.JTextField
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

/**
 * Sends each edit of a string option's text field to the option's value.
 */
internal class SimpleOptionsPageConvertClosure6(
  private val simpleOption: StringOptionItem,
  private val myTextField: JTextField
) : DocumentListener {
  override fun insertUpdate(e: DocumentEvent) = changed()
  override fun removeUpdate(e: DocumentEvent) = changed()
  override fun changedUpdate(e: DocumentEvent) = changed()

  private fun changed() {
    // Only a differing text is set, so text the option itself put into the field is not set back.
    if (simpleOption.value.valueOrNull != myTextField.text) simpleOption.value.set(myTextField.text)
  }
}

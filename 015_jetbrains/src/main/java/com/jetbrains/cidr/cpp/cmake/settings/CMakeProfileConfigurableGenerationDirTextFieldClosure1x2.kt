/*
 * Keeps the profile's generation directory property in step with the text field: every document
 * change in the field copies the field's text into the property.
 */
package com.jetbrains.cidr.cpp.cmake.settings

import com.intellij.openapi.ui.TextFieldWithBrowseButton
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

/** Typing in the generation directory field sets the profile's generation directory. */
internal class CMakeProfileConfigurableGenerationDirTextFieldClosure1x2(
  private val configurable: CMakeProfileConfigurable,
  private val field: TextFieldWithBrowseButton
) : DocumentListener {
  private fun changed() {
    // Only a text that differs from the property is set. When the property's own value is written
    // back into the field, the exchange stops there instead of setting the property again.
    if (configurable.generationDirProperty.get() != field.text) configurable.generationDirProperty.set(field.text)
  }

  /**
   * Insertions, removals and attribute changes all go through the same comparison.
   */
  override fun insertUpdate(e: DocumentEvent) = changed()
  override fun removeUpdate(e: DocumentEvent) = changed()
  override fun changedUpdate(e: DocumentEvent) = changed()
}

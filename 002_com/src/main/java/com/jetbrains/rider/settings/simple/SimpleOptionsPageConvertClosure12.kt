package com.jetbrains.rider.settings.simple

import com.jetbrains.rider.model.PathChooserOptionItem
import java.util.concurrent.atomic.AtomicReference
import javax.swing.JTextField
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

/**
 * Sends a path the user typed into a path option's field as a request for that path; a path the model itself put
 * into the field is not sent back.
 */
internal class SimpleOptionsPageConvertClosure12(
  private val pathCameFromServer: AtomicReference<Boolean?>,
  private val simpleOption: PathChooserOptionItem,
  private val labelWithText: JTextField
) : DocumentListener {
  override fun insertUpdate(e: DocumentEvent) = changed()
  override fun removeUpdate(e: DocumentEvent) = changed()
  override fun changedUpdate(e: DocumentEvent) = changed()

  private fun changed() {
    if (pathCameFromServer.get() != true) simpleOption.setNewPath.fire(labelWithText.text)
  }
}

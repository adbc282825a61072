// Stand-in for the platform's EmailBlock (in-IDE feedback framework): an optional reply address.
package com.intellij.platform.feedback.dialog.uiBlocks

import javax.swing.JComponent
import javax.swing.JTextField

class EmailBlock {
  val textField: JTextField = JTextField(30)

  val emailAddressIfSpecified: String get() = textField.text

  fun addTo(container: JComponent) {
    container.add(textField)
  }
}

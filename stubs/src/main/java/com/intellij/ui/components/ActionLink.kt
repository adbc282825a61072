// Stand-in for the platform's ActionLink: a link-styled button that runs its action when clicked.
package com.intellij.ui.components

import java.awt.event.ActionEvent
import javax.swing.JButton

open class ActionLink(text: String, perform: (ActionEvent) -> Unit) : JButton(text) {
  init {
    isBorderPainted = false
    isContentAreaFilled = false
    addActionListener { perform(it) }
  }
}

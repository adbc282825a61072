// Stand-in for the platform's Wrapper: a panel holding one component.
package com.intellij.ui.components.panels

import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel

open class Wrapper(content: JComponent? = null) : JPanel(BorderLayout()) {
  init {
    if (content != null) add(content, BorderLayout.CENTER)
  }
}

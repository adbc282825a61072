// Stand-in for the platform's DialogPanel: the Swing panel a UI DSL form builds.
package com.intellij.openapi.ui

import java.awt.Color
import java.awt.LayoutManager
import javax.swing.BoxLayout
import javax.swing.JPanel

open class DialogPanel(layout: LayoutManager? = null) : JPanel() {
  init {
    this.layout = layout ?: BoxLayout(this, BoxLayout.Y_AXIS)
  }

  fun withBackground(background: Color?): DialogPanel {
    this.background = background
    return this
  }
}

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

  /** What apply() runs and what validateAll() checks, registered by the UI DSL's cells. */
  internal val applyCallbacks: MutableList<() -> Unit> = mutableListOf()
  internal val validationsOnApply: MutableList<() -> ValidationInfo?> = mutableListOf()

  fun apply() = applyCallbacks.forEach { it() }

  fun validateAll(): List<ValidationInfo> = validationsOnApply.mapNotNull { it() }

  fun withBackground(background: Color?): DialogPanel {
    this.background = background
    return this
  }
}

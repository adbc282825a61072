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

  internal val resetCallbacks: MutableList<() -> Unit> = mutableListOf()
  internal val modifiedChecks: MutableList<() -> Boolean> = mutableListOf()

  fun apply() = applyCallbacks.forEach { it() }

  /** The checks of the panel's cells; each answers its problem or null. */
  val validateCallbacks: List<() -> ValidationInfo?> get() = validationsOnApply.toList()

  fun reset() = resetCallbacks.forEach { it() }

  fun isModified(): Boolean = modifiedChecks.any { it() }

  /** The callback hears the problems validateAll() finds, each time they are checked. */
  fun registerValidators(parentDisposable: com.intellij.openapi.Disposable,
                         componentValidityChangedCallback: (Map<javax.swing.JComponent, ValidationInfo>) -> Unit = {}) {
    validityCallbacks += componentValidityChangedCallback
  }

  private var notifying = false

  internal val validityCallbacks: MutableList<(Map<javax.swing.JComponent, ValidationInfo>) -> Unit> = mutableListOf()

  fun validateAll(): List<ValidationInfo> {
    val result = validationsOnApply.mapNotNull { it() }
    if (!notifying && validityCallbacks.isNotEmpty()) {
      notifying = true
      try {
        val byComponent = result.filter { it.component != null }.associateBy { it.component!! }
        validityCallbacks.forEach { it(byComponent) }
      }
      finally {
        notifying = false
      }
    }
    return result
  }

  fun withBackground(background: Color?): DialogPanel {
    this.background = background
    return this
  }
}

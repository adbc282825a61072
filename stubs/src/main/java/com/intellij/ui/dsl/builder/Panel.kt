// Stand-in for the platform's UI DSL Panel: a form made of rows.
package com.intellij.ui.dsl.builder

interface Panel {
  fun row(label: String? = null, init: Row.() -> Unit): Row

  fun customizeSpacingConfiguration(spacingConfiguration: SpacingConfiguration, init: Panel.() -> Unit)

  /** A titled part of the panel. */
  fun group(title: String? = null, indent: Boolean = true, init: Panel.() -> Unit): Row

  fun separator(): Row

  /** A titled part that can be folded: the title is a check box that shows or hides the rows. */
  fun collapsibleGroup(title: String, indent: Boolean = true, init: Panel.() -> Unit): CollapsibleRow

  /** A part whose radio buttons are bound to one value. */
  fun buttonsGroup(title: String? = null, indent: Boolean = title != null, init: Panel.() -> Unit): ButtonsGroup

  fun onApply(callback: () -> Unit): Panel

  /** A part of the panel, laid out apart. */
  fun panel(init: Panel.() -> Unit): Panel

  /** Rows moved to the right. */
  fun indent(init: Panel.() -> Unit)

  fun customize(customGaps: com.intellij.ui.dsl.gridLayout.UnscaledGaps): Panel
}

// Stand-in for the platform's UI DSL Panel: a form made of rows.
package com.intellij.ui.dsl.builder

interface Panel {
  fun row(label: String? = null, init: Row.() -> Unit): Row

  fun customizeSpacingConfiguration(spacingConfiguration: SpacingConfiguration, init: Panel.() -> Unit)
}

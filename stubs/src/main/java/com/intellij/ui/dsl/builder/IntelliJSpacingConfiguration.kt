// Stand-in for the platform's UI DSL IntelliJSpacingConfiguration: the default gaps of forms and dialogs.
package com.intellij.ui.dsl.builder

import com.intellij.ui.dsl.gridLayout.UnscaledGaps

open class IntelliJSpacingConfiguration : SpacingConfiguration {
  override val horizontalSmallGap: Int = 6
  override val verticalComponentGap: Int = 6

  /** The gaps around a dialog's content. */
  open val dialogUnscaledGaps: UnscaledGaps = UnscaledGaps(10, 12, 10, 12)
}

// Stand-in for the platform's UI DSL SpacingConfiguration: the gaps of a panel, in pixels.
package com.intellij.ui.dsl.builder

interface SpacingConfiguration {
  val horizontalSmallGap: Int
  val verticalComponentGap: Int
}

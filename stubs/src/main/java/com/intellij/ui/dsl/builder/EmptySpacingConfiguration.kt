// Stand-in for the platform's UI DSL EmptySpacingConfiguration: no gaps.
package com.intellij.ui.dsl.builder

open class EmptySpacingConfiguration : SpacingConfiguration {
  override val horizontalSmallGap: Int = 0
  override val verticalComponentGap: Int = 0
}

// Stand-in for the platform's UI DSL DslComponentProperty: client-property keys the DSL reads from components.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.util.Key
import com.intellij.ui.dsl.gridLayout.UnscaledGaps

object DslComponentProperty {
  @JvmField
  val VISUAL_PADDINGS: Key<UnscaledGaps> = Key.create("dsl.visualPaddings")

  @JvmField
  val VERTICAL_COMPONENT_GAP: Key<VerticalComponentGap> = Key.create("dsl.verticalComponentGap")
}

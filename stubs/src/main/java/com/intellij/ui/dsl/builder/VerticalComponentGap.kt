// Stand-in for the platform's UI DSL VerticalComponentGap: whether a component keeps its gap above and below.
package com.intellij.ui.dsl.builder

data class VerticalComponentGap(val top: Boolean = true, val bottom: Boolean = true) {
  companion object {
    @JvmField
    val BOTH: VerticalComponentGap = VerticalComponentGap(true, true)
  }
}

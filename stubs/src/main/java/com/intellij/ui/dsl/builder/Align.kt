// Stand-in for the platform's UI DSL alignments of a cell.
package com.intellij.ui.dsl.builder

sealed interface Align {
  companion object {
    @JvmField val FILL: Align = AlignX.FILL
    @JvmField val CENTER: Align = AlignX.CENTER
  }
}

sealed interface AlignX : Align {
  object LEFT : AlignX
  object CENTER : AlignX
  object RIGHT : AlignX
  object FILL : AlignX
}

sealed interface AlignY : Align {
  object TOP : AlignY
  object CENTER : AlignY
  object BOTTOM : AlignY
  object FILL : AlignY
}

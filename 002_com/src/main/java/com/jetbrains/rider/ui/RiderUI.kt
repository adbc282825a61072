package com.jetbrains.rider.ui

import java.awt.Color
import javax.swing.UIManager

/**
 * The colours of the frontend's own panels (its companion's panels paint with them): the usual background, that of
 * the look and feel's panels, and a header's, a shade darker.
 */
class RiderUI {
  companion object {
    val usualBackgroundColor: Color
      get() = UIManager.getColor("Panel.background") ?: Color.WHITE

    val headerBackgroundColor: Color
      get() = usualBackgroundColor.darker()
  }
}

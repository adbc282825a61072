// Stand-in for the platform's WelcomeScreenUIManager: the welcome screen's colours, from the Swing look and feel.
package com.intellij.openapi.wm.impl.welcomeScreen

import java.awt.Color
import javax.swing.UIManager

object WelcomeScreenUIManager {
  @JvmStatic
  fun getMainAssociatedComponentBackground(): Color = UIManager.getColor("Panel.background") ?: Color.WHITE
}

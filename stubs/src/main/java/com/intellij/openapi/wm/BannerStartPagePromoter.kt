// Stand-in for the platform's BannerStartPagePromoter: a banner with an image, a header, a description, an action
// button and an optional close button, as plain Swing.
package com.intellij.openapi.wm

import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

abstract class BannerStartPagePromoter : StartPagePromoter {
  abstract fun getPromoImage(): Icon

  abstract fun getHeaderLabel(): String

  abstract fun getDescription(): String

  abstract fun getActionLabel(): String

  abstract fun runAction()

  open fun getCloseAction(): ((JPanel) -> Unit)? = null

  override fun getPromotion(isEmptyState: Boolean): JComponent {
    val panel = JPanel()
    panel.layout = BoxLayout(panel, BoxLayout.Y_AXIS)
    panel.add(JLabel(getPromoImage()))
    panel.add(JLabel(getHeaderLabel()))
    panel.add(JLabel(getDescription()))
    panel.add(JButton(getActionLabel()).apply { addActionListener { runAction() } })
    getCloseAction()?.let { close -> panel.add(JButton("Close").apply { addActionListener { close(panel) } }) }
    return panel
  }
}

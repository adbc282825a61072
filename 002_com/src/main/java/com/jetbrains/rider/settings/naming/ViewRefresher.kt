package com.jetbrains.rider.settings.naming

import javax.swing.JComponent

/**
 * Repaints the naming page's view after a rule changed, so the rule table's previews show the new policy.
 */
class ViewRefresher(private val view: JComponent) {
  fun refresh() {
    view.revalidate()
    view.repaint()
  }
}

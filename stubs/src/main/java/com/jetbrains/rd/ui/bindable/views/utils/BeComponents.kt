// Stand-in for the rd UI library's component helpers of backend-described views: a panel laid out by MigLayout.
package com.jetbrains.rd.ui.bindable.views.utils

import net.miginfocom.swing.MigLayout
import javax.swing.JPanel

object BeComponents {
  /** A panel laid out in a grid by a MigLayout that [configure] sets up (its column and row constraints). */
  fun getNewGridInstance(configure: (MigLayout) -> Unit): JPanel = JPanel(MigLayout().also(configure))
}

// Stand-in for the platform's StartPagePromoter: a promotion the welcome screen shows when it may, highest priority
// first.
package com.intellij.openapi.wm

import com.intellij.openapi.extensions.ExtensionPointName
import javax.swing.JComponent

interface StartPagePromoter {
  companion object {
    const val PRIORITY_LEVEL_NORMAL: Int = 0
    const val PRIORITY_LEVEL_HIGH: Int = 100

    val START_PAGE_PROMOTER_EP: ExtensionPointName<StartPagePromoter> = ExtensionPointName("com.intellij.startPagePromoter")
  }

  fun getPriorityLevel(): Int = PRIORITY_LEVEL_NORMAL

  fun canCreatePromo(isEmptyState: Boolean): Boolean = isEmptyState

  fun getPromotion(isEmptyState: Boolean): JComponent
}

/*
 * Border-layout header panel with empty insets of 2, 8, 2 and 12 (top, left, bottom, right) and
 * background fixed to RiderUI.headerBackgroundColor.
 */
package com.jetbrains.rider.ui

import com.intellij.util.ui.JBEmptyBorder
import com.intellij.util.ui.components.BorderLayoutPanel
import java.awt.Color

class RiderUICompanionHeaderPanelClosure internal constructor() : BorderLayoutPanel() {
    init {
        border = JBEmptyBorder(2, 8, 2, 12)
    }

    override fun getBackground(): Color = RiderUI.headerBackgroundColor
}

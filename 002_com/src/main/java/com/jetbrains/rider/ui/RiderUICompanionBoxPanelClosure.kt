/*
 * Panel stacking children vertically whose background always reports RiderUI.usualBackgroundColor,
 * whatever setBackground was given.
 */
package com.jetbrains.rider.ui

import java.awt.Color
import javax.swing.BoxLayout
import javax.swing.JPanel

class RiderUICompanionBoxPanelClosure internal constructor() : JPanel() {
    init {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)
    }

    override fun getBackground(): Color = RiderUI.usualBackgroundColor
}

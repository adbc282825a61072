/*
 * Panel laying out children left-aligned in rows, with background fixed to
 * RiderUI.usualBackgroundColor.
 */
package com.jetbrains.rider.ui

import java.awt.Color
import java.awt.FlowLayout
import javax.swing.JPanel

class RiderUICompanionFlowPanelClosure internal constructor() : JPanel() {
    init {
        layout = FlowLayout(FlowLayout.LEFT)
    }

    override fun getBackground(): Color = RiderUI.usualBackgroundColor
}

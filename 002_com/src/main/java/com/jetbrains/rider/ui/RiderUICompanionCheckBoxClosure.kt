/*
 * Check box whose background is always reported as RiderUI.usualBackgroundColor.
 */
package com.jetbrains.rider.ui

import java.awt.Color
import javax.swing.JCheckBox

class RiderUICompanionCheckBoxClosure internal constructor(title: String) : JCheckBox(title) {
    override fun getBackground(): Color = RiderUI.usualBackgroundColor
}

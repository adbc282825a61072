package com.jetbrains.rider.settings.codeStyle

import java.awt.Dimension
import javax.swing.JPanel

/**
 * The tab's own panel, at the code style pages' preferred size.
 */
internal class RiderCodeStyleTabPanelMyPanelClosure : JPanel() {
    override fun getPreferredSize(): Dimension = RiderCodeStyleTabPanel.panelPreferredSize
}

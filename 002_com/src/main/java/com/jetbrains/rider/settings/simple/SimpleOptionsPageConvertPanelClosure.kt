package com.jetbrains.rider.settings.simple

import java.awt.LayoutManager
import javax.swing.JPanel

/**
 * The panel that holds the two halves of a two-sided option.
 */
internal class SimpleOptionsPageConvertPanelClosure(layout: LayoutManager) : JPanel(layout)

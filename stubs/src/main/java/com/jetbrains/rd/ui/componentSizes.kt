// Stand-in for the rd UI library's component sizing helpers.
package com.jetbrains.rd.ui

import java.awt.Dimension
import javax.swing.JComponent

/** The component takes the whole width it is given, but no more height than it prefers. */
fun <T : JComponent> T.fillWidthButDoNotOverflow(): T = apply { maximumSize = Dimension(Int.MAX_VALUE, preferredSize.height) }

/** The component grows no larger than it prefers to be. */
fun <T : JComponent> T.withSensibleMaxAndPreferredSizes(): T = apply { maximumSize = preferredSize }

package com.jetbrains.rider.settings.tree.renderers

import com.intellij.ui.JBColor
import java.awt.Color

/**
 * What the code style pages' renderers share.
 */
object Common {
    object Resources {
        /** The background of a page's notification strips. */
        val highlightedBackgroundColor: Color = JBColor.namedColor("Notification.background", JBColor(0xFFF8D1, 0x3D3F37))
    }
}

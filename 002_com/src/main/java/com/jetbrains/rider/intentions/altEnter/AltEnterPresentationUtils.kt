/*
 * Holds one text style for shortcut labels and wraps a string in a RichText carrying that style.
 */
package com.jetbrains.rider.intentions.altEnter

import com.intellij.ui.JBColor
import com.intellij.ui.SimpleTextAttributes
import com.jetbrains.rd.ui.util.RichText

import java.awt.Color

object AltEnterPresentationUtils {
    /**
     * The theme's MenuItem.acceleratorForeground key is used when defined, with dark gray as the
     * light-theme fallback and light gray as the dark-theme fallback.
     */
    val SHORTCUT_COLOR = JBColor { JBColor.namedColor("MenuItem.acceleratorForeground", JBColor(Color(50, 50, 50), Color(187, 187, 187))) }

    val SHORTCUT_TEXT_ATTRIBUTES = SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, SHORTCUT_COLOR)

    // Wraps the text in a RichText styled as a shortcut
    fun applyShortcutStyle(text: String): RichText {
        val richText = RichText()
        richText.append(text, SHORTCUT_TEXT_ATTRIBUTES)
        return richText
    }
}

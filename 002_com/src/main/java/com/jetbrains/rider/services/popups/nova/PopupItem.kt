/*
 * Describes one popup menu entry: its key, icons, rich-text name and tail, shortcut text, type
 * character, tooltip, group header, background color and styles. Equality and hashing use only the
 * key. The item is also a shortcut provider and action holder. Its type character becomes a
 * single-key shortcut, and a throwaway action passes shortcut or tail text to the list renderer
 * through a user-data key.
 */
package com.jetbrains.rider.services.popups.nova

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.AnActionHolder
import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.actionSystem.ShortcutProvider
import com.intellij.openapi.actionSystem.ShortcutSet
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.UserDataHolder
import com.intellij.ui.popup.list.PopupListElementRenderer
import com.jetbrains.rd.ui.util.RichText
import org.jetbrains.annotations.Nls
import java.awt.Color
import java.util.EnumSet
import javax.swing.Icon
import javax.swing.KeyStroke

/*
* Represents an item in popup menu.
*/
data class PopupItem(val key : Any,
                     val icon : Icon?,
                     val displayName : RichText,
                     val shortcut : String?,
                     val tailText : RichText?,
                     val tailIcon : Icon?,
                     val typeChar : Char?,
                     @Nls val tooltipText : String,
                     @Nls val groupHeaderTextAbove : String?,
                     val bgColor : Color?,
                     val style : EnumSet<PopupItemStyle>
                     ): ShortcutProvider, AnActionHolder {

    /**
     * The shortcut parameter has no default, so every caller must pass it, even as null. The given
     * styles are added to an EnumSet that always contains None, and any repeated style appears in
     * it once.
     */
    constructor(key: Any,
                icon : Icon? = null,
                displayName : RichText = RichText("unnamed item"),
                shortcut : String?,
                tailText : RichText? = null,
                tailIcon : Icon? = null,
                typeChar : Char? = null,
                @Nls tooltipText : String = "",
                @Nls groupHeaderTextAbove: String? = null,
                bgColor: Color? = null,
                vararg styles : PopupItemStyle) : this(key, icon, displayName, shortcut, tailText, tailIcon,
            typeChar, tooltipText, groupHeaderTextAbove, bgColor, EnumSet.of(PopupItemStyle.None, *styles))

    /**
     * Replaces the data-class equality, so two items with the same key are equal even when their
     * text or icons differ.
     */
    override fun equals(other: Any?): Boolean = if (this === other) true else (other as? PopupItem)?.key == key

    /**
     * Hashes only the key so that it stays consistent with equals.
     */
    override fun hashCode(): Int = key.hashCode()

    // A fresh action is built on each call; it only exposes the shortcut text to the popup renderer.
    override fun getAction() : AnAction = object : AnAction(), UserDataHolder {
        override fun actionPerformed(e: AnActionEvent) {}
        // Stored values are dropped, so the action keeps no state of its own.
        override fun <T : Any?> putUserData(key: Key<T>, value: T?) {}
        @Suppress("UNCHECKED_CAST")
        override fun <T : Any?> getUserData(key: Key<T>) : T? = when(key) {
            // Shortcut text comes first, and tail text is used only when there is none. For
            // example, a null shortcut with tail "Ctrl+X" gives "Ctrl+X".
            PopupListElementRenderer.CUSTOM_KEY_STROKE_TEXT -> (shortcut ?: tailText?.text) as T?
            else -> null
        }
    }

    /**
     * A type character of 'a' is uppercased to "A" before the keystroke is built, and a null
     * character gives no shortcut.
     */
    override fun getShortcut(): ShortcutSet? = typeChar?.let { CustomShortcutSet(KeyStroke.getKeyStroke(it.uppercaseChar().toString())) }
}

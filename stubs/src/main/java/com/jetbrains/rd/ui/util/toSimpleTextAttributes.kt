// Stand-in for the rd UI layer's text attribute conversions: how the frontend draws text the protocol styled.
package com.jetbrains.rd.ui.util

import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.ui.SimpleTextAttributes
import com.jetbrains.rd.ide.model.RichAttributedTextPart

fun TextAttributes.toSimpleTextAttributes(): SimpleTextAttributes = SimpleTextAttributes.fromTextAttributes(this)

/** A part's own style (the bold and italic flags of its font style). */
fun RichAttributedTextPart.toSimpleTextAttributes(): SimpleTextAttributes = toSimpleTextAttributes(null)

/** A part's own style, drawn in [foreground] (null: the component's own colour). */
fun RichAttributedTextPart.toSimpleTextAttributes(foreground: java.awt.Color?): SimpleTextAttributes = SimpleTextAttributes(fontStyle and 3, foreground)

// Stand-in for the rd UI layer's plain-text view of text the protocol styled: its parts' texts, in order.
package com.jetbrains.rd.ui.util

import com.jetbrains.rd.ide.model.RichAttributedTextModel

fun RichAttributedTextModel.toText(): String = parts.joinToString("") { it.text }

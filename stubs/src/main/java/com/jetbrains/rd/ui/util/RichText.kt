// Stand-in for the rd UI library's RichText: a text shown with styles; here its plain text.
package com.jetbrains.rd.ui.util

import com.intellij.ui.SimpleTextAttributes

class RichText(text: String = "") {
  var text: String = text
    private set

  /** Adds [text] at the end, drawn with [attributes] (of which only the text is kept here). */
  fun append(text: String, attributes: SimpleTextAttributes) {
    this.text += text
  }

  override fun toString(): String = text
}

// Stand-in for the rd UI library's RichText: a text shown with styles; here its plain text.
package com.jetbrains.rd.ui.util

class RichText(val text: String) {
  override fun toString(): String = text
}

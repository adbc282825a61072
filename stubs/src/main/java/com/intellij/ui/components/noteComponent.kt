// Stand-in for the platform's note component: a note's text (its markup dropped); a note with a link handler is a link
// that calls the handler, with the note's link target, when clicked.
package com.intellij.ui.components

import javax.swing.JComponent
import javax.swing.JLabel

fun noteComponent(note: String, linkHandler: ((url: String) -> Unit)? = null): JComponent {
  val text = note.replace(Regex("<[^>]*>"), "")
  if (linkHandler == null) return JLabel(text)
  val target = Regex("""href=["']([^"']*)["']""").find(note)?.groupValues?.get(1) ?: ""
  return ActionLink(text) { linkHandler(target) }
}

// Stand-in for the platform's textListCellRenderer: a list cell renderer showing the text computed from the value.
package com.intellij.ui.dsl.listCellRenderer

import javax.swing.DefaultListCellRenderer
import javax.swing.ListCellRenderer

fun <T> textListCellRenderer(textGetter: (T) -> String?): ListCellRenderer<T> {
  val delegate = DefaultListCellRenderer()
  return ListCellRenderer { list, value, index, selected, focused ->
    delegate.getListCellRendererComponent(list, value?.let(textGetter) ?: "", index, selected, focused)
  }
}

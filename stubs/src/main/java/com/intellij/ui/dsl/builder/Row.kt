// Stand-in for the platform's UI DSL Row: one line of cells.
package com.intellij.ui.dsl.builder

import java.awt.event.ActionEvent
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JEditorPane
import javax.swing.JLabel

interface Row {
  fun text(text: String): Cell<JEditorPane>

  fun button(text: String, actionListener: (event: ActionEvent) -> Unit): Cell<JButton>

  fun <T : JComponent> cell(component: T): Cell<T>

  fun resizableRow(): Row

  fun label(text: String): Cell<JLabel>

  fun layout(rowLayout: RowLayout): Row

  fun bottomGap(bottomGap: BottomGap): Row
}

// Stand-in for the platform's UI DSL entry: panel {} builds a DialogPanel whose rows are plain Swing rows, top down.
package com.intellij.ui.dsl.builder

import com.intellij.idea.Host
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.ui.validation.DialogValidationRequestor
import java.awt.FlowLayout
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JEditorPane
import javax.swing.JLabel
import javax.swing.JPanel

fun panel(init: Panel.() -> Unit): DialogPanel {
  val result = DialogPanel()
  PanelImpl(result).init()
  return result
}

private class PanelImpl(private val container: DialogPanel) : Panel {
  override fun row(label: String?, init: Row.() -> Unit): Row {
    val line = JPanel(FlowLayout(FlowLayout.LEFT))
    line.isOpaque = false
    if (label != null) line.add(javax.swing.JLabel(label))
    container.add(line)
    return RowImpl(line, container).apply(init)
  }

  override fun customizeSpacingConfiguration(spacingConfiguration: SpacingConfiguration, init: Panel.() -> Unit) = init()
}

private class RowImpl(private val line: JPanel, private val dialogPanel: DialogPanel) : Row {
  override fun text(text: String): Cell<JEditorPane> =
    cell(JEditorPane("text/html", text).apply { isEditable = false; isOpaque = false })

  override fun button(text: String, actionListener: (event: java.awt.event.ActionEvent) -> Unit): Cell<JButton> =
    cell(JButton(text).apply { addActionListener(actionListener) })

  override fun <T : JComponent> cell(component: T): Cell<T> {
    line.add(component)
    return CellImpl(component, dialogPanel)
  }

  override fun resizableRow(): Row = this

  override fun label(text: String): Cell<JLabel> = cell(JLabel(text))

  override fun layout(rowLayout: RowLayout): Row = this

  override fun bottomGap(bottomGap: BottomGap): Row = this
}

private class CellImpl<T : JComponent>(override val component: T, private val dialogPanel: DialogPanel) : Cell<T> {
  private val validationsOnApply = mutableListOf<() -> ValidationInfo?>()

  override fun resizableColumn(): Cell<T> = this

  override fun align(align: Align): Cell<T> = this

  override fun gap(rightGap: RightGap): Cell<T> = this

  override fun applyToComponent(task: T.() -> Unit): Cell<T> = apply { component.task() }

  override fun onApply(callback: () -> Unit): Cell<T> = apply { dialogPanel.applyCallbacks += callback }

  override fun errorOnApply(message: String, condition: (T) -> Boolean): Cell<T> = apply {
    val validation = { if (condition(component)) ValidationInfo(message, component) else null }
    validationsOnApply += validation
    dialogPanel.validationsOnApply += validation
  }

  /** The requestor's validate() checks this cell again and prints what fails. */
  override fun validationRequestor(validationRequestor: DialogValidationRequestor.WithParameter<T>): Cell<T> = apply {
    validationRequestor(component).subscribe(null) {
      validationsOnApply.mapNotNull { it() }.forEach { Host.out("[validation] ${it.message}") }
    }
  }
}

// Stand-in for the toolchains UI helpers: puts a toolchain chooser in a UI DSL row, bound to a toolchain name.
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.openapi.observable.properties.ObservableMutableProperty
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.Row

object CPPToolchainsUIUtils {
  @JvmStatic
  fun <C : CPPToolchainsComboBox> toolchainComboBox(row: Row, toolchainName: ObservableMutableProperty<String?>, comboBox: C): Cell<C> {
    comboBox.selectedItem = toolchainName.get()
    toolchainName.afterChange { if (comboBox.selectedItem != it) comboBox.selectedItem = it }
    comboBox.addActionListener { (comboBox.selectedItem as String?).let { if (it != toolchainName.get()) toolchainName.set(it) } }
    return row.cell(comboBox)
  }

  /** Fills the combo box with the items (shown as [toText] gives them) and selects [selected], added when absent. */
  @JvmStatic
  fun <T> setComboBoxModelItems(comboBox: javax.swing.JComboBox<T>, selected: T?, items: List<T>, toText: (T) -> String) {
    val model = javax.swing.DefaultComboBoxModel<T>()
    items.forEach { model.addElement(it) }
    if (selected != null && items.none { toText(it) == toText(selected) }) model.addElement(selected)
    comboBox.model = model
    comboBox.selectedItem = selected
  }
}

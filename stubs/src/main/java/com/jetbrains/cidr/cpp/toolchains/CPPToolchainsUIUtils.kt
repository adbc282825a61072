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
}

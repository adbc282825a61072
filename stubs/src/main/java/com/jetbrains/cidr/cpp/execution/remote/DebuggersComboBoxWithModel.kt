// Stand-in for the C/C++ IDE's debugger chooser: a combo box of the bundled debuggers and the one set.
package com.jetbrains.cidr.cpp.execution.remote

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.jetbrains.cidr.cpp.execution.debugger.CLionDebuggerKind
import javax.swing.JComponent

class DebuggersComboBoxWithModel(val project: Project?, val showBundled: Boolean, val showCustom: Boolean) {
  val combo: ComboBox<CLionDebuggerKind> = ComboBox(CLionDebuggerKind.Bundled.entries.toTypedArray<CLionDebuggerKind>())

  val component: JComponent get() = combo

  val selectedDebugger: DebuggerData
    get() = DebuggerData(combo.selectedItem as? CLionDebuggerKind ?: CLionDebuggerKind.Bundled.GDB)

  fun resetModel(data: DebuggerData) {
    if ((0 until combo.itemCount).none { combo.getItemAt(it) == data.kind }) combo.addItem(data.kind)
    combo.selectedItem = data.kind
  }
}

package com.jetbrains.cidr.cpp.cmake.settings

import java.awt.Component
import java.awt.Font
import javax.swing.AbstractCellEditor
import javax.swing.JCheckBox
import javax.swing.JTable
import javax.swing.table.DefaultTableCellRenderer
import javax.swing.table.TableCellEditor
import javax.swing.table.TableCellRenderer

/** The CMake constants that count as true in a BOOL variable (any other value is false). */
private val TRUE_VALUES = setOf("1", "ON", "YES", "TRUE", "Y")

private fun isTrue(value: Any?): Boolean = value?.toString()?.uppercase()?.let { it in TRUE_VALUES || it.toIntOrNull()?.let { n -> n != 0 } == true } ?: false

/** Shows the variable's name with its type as the tooltip. */
internal class CellRendererWithTooltip(private val variable: TableCMakeVariable?) : DefaultTableCellRenderer() {
  override fun getTableCellRendererComponent(table: JTable?, value: Any?, isSelected: Boolean, hasFocus: Boolean, row: Int, column: Int): Component =
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column).also {
      toolTipText = variable?.variable?.let { v -> "${v.name}:${v.type}" }
    }
}

/** Shows a value the options changed in bold. */
internal class ModifiedTableCellRenderer(private val modified: Boolean) : DefaultTableCellRenderer() {
  override fun getTableCellRendererComponent(table: JTable?, value: Any?, isSelected: Boolean, hasFocus: Boolean, row: Int, column: Int): Component =
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column).also {
      if (modified) font = font.deriveFont(Font.BOLD)
    }
}

/** A check box labelled with the value, whose text is what a reader of the table sees. */
private class ValueCheckBox : JCheckBox() {
  override fun toString(): String = text
}

/** Shows a BOOL variable as a check box, in the font of the text renderer. */
internal class BooleanCheckBoxRenderer(private val variable: TableCMakeVariable, private val textRenderer: TableCellRenderer) : TableCellRenderer {
  private val checkBox = ValueCheckBox()

  override fun getTableCellRendererComponent(table: JTable, value: Any?, isSelected: Boolean, hasFocus: Boolean, row: Int, column: Int): Component {
    val text = textRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column)
    checkBox.font = text.font
    checkBox.isSelected = isTrue(value)
    checkBox.text = value?.toString() ?: ""
    return checkBox
  }
}

/** Edits a BOOL variable with a check box: ticking gives ON, unticking OFF. */
internal class BooleanCheckBoxEditor(private val variable: TableCMakeVariable, private val textRenderer: TableCellRenderer) :
  AbstractCellEditor(), TableCellEditor {
  private val checkBox = ValueCheckBox().apply { addActionListener { stopCellEditing() } }

  override fun getCellEditorValue(): Any = if (checkBox.isSelected) "ON" else "OFF"

  override fun getTableCellEditorComponent(table: JTable, value: Any?, isSelected: Boolean, row: Int, column: Int): Component {
    checkBox.isSelected = isTrue(value)
    checkBox.text = value?.toString() ?: ""
    return checkBox
  }
}

package com.jetbrains.rider.settings.naming

import javax.swing.table.AbstractTableModel

/**
 * The policy editor's rule table: one row per rule of the editor's list (the main rule first), showing its prefix,
 * style and suffix. Rules are edited in the rule editor below the table, not in the cells.
 */
internal class NamingPolicyEditorModelClosure(private val editor: NamingPolicyEditor, private val styleConverter: NamingStyleKindsConverter) : AbstractTableModel() {
  private val columns = listOf("Prefix", "Style", "Suffix")

  override fun getRowCount(): Int = editor.myRules.size

  override fun getColumnCount(): Int = columns.size

  override fun getColumnName(column: Int): String = columns[column]

  override fun getValueAt(rowIndex: Int, columnIndex: Int): Any {
    val rule = editor.myRules[rowIndex]
    return when (columnIndex) {
      0 -> rule.prefix
      1 -> styleConverter.toText(rule.kind)
      else -> rule.suffix
    }
  }
}

/*
 * Editable value column for the CMake variables table. Each edit is written back into the
 * profile's CMake options command-line string. setValue ignores edits that match what is already
 * in effect. Otherwise it updates the row's currentOptionsValue, adds, replaces or removes the
 * matching entry in the parsed options list, and later assigns the quoted, space-joined list to
 * the configurable. The displayed value falls back from the current option value to the original
 * option value, then to the variable's own value. Boolean-typed variables get a checkbox editor
 * and renderer.
 */
package com.jetbrains.cidr.cpp.cmake.settings

import com.intellij.openapi.application.invokeLater
import com.intellij.util.ui.ColumnInfo
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeStatisticsCollector
import java.util.Comparator
import javax.swing.table.DefaultTableCellRenderer
import javax.swing.table.TableCellEditor
import javax.swing.table.TableCellRenderer

class CMakeVariableValueColumnInfo(private val profileConfigurable: CMakeProfileConfigurable)
  : ColumnInfo<TableCMakeVariable, String>(CLionCMakeBundle.message("cmake.options.table.column.value")) {
  override fun setValue(tableCMakeVariable: TableCMakeVariable?, value: String?) {
    if (tableCMakeVariable == null) return

    val variableName = tableCMakeVariable.variable.name
    val optionsList = CMakeSettings.getOptionsList(profileConfigurable.cmakeOptions).toMutableList()

    // An edit equal to the value already set through the options does nothing.
    if (tableCMakeVariable.currentOptionsValue != null && tableCMakeVariable.currentOptionsValue == value) {
      return
    }
    // With no option set, entering the variable's own value does nothing. Clearing a variable that
    // has no value also does nothing: a null variable value with an empty or null input returns
    // here.
    if (tableCMakeVariable.currentOptionsValue == null) {
      if (tableCMakeVariable.variable.value == value ||
          (tableCMakeVariable.variable.value == null && (value == null || value.isEmpty()))) {
        return
      }
    }

    CMakeStatisticsCollector.OPTIONS_TABLE_VALUE_EDITED.log()

    // A null value clears the row's option value and removes the variable's entry from the list.
    if (value == null) {
      tableCMakeVariable.currentOptionsValue = null
      removeVariable(optionsList, variableName)
    } else {
      // An existing entry is rewritten where it stands; otherwise a new option string is appended
      // at the end.
      val listValue = getVariableValue(optionsList, variableName)
      tableCMakeVariable.currentOptionsValue = value
      if (listValue != null) {
        setVariable(optionsList, tableCMakeVariable.variable, value)
      } else {
        optionsList.add(convertToStringOption(tableCMakeVariable.variable, value))
      }
    }
    // The options string is assigned on a later event-dispatch turn, and the assignment is skipped
    // if the configurable was disposed in the meantime.
    invokeLater {
      if (!profileConfigurable.isDisposed) {
        profileConfigurable.cmakeOptions = CMakeSettings.wrapWithQuotes(optionsList).joinToString(" ")
      }
    }
  }

  override fun isCellEditable(environmentVariable: TableCMakeVariable?): Boolean {
    return true
  }

  override fun valueOf(variable: TableCMakeVariable?) = variable?.currentOptionsValue ?: variable?.originalOptionsValue ?: variable?.variable?.value

  /**
   * Rows without a current option value sort before rows that have one, because false compares
   * below true.
   */
  private val comparator = Comparator<TableCMakeVariable> { obj, o ->
    (obj.currentOptionsValue != null).compareTo(o.currentOptionsValue != null)
  }

  override fun getComparator(): Comparator<TableCMakeVariable> {
    return comparator
  }

  override fun getEditor(item: TableCMakeVariable?): TableCellEditor? {
    if (item == null) return super.getEditor(item)
    val isBoolean = isBoolean(item.variable.type)
    if (isBoolean) {
      return BooleanCheckBoxEditor(item, getTextRenderer(item))
    }
    return super.getEditor(item)
  }

  override fun getCustomizedRenderer(variable: TableCMakeVariable?, renderer: TableCellRenderer?): TableCellRenderer? {
    if (variable == null) return renderer
    val tableCellRenderer = getTextRenderer(variable)
    val isBoolean = isBoolean(variable.variable.type)
    if (isBoolean) {
      return BooleanCheckBoxRenderer(variable, tableCellRenderer)
    }
    return tableCellRenderer
  }

  private fun getTextRenderer(tableCMakeVariable: TableCMakeVariable): DefaultTableCellRenderer {
    // A row is marked modified when its option value differs from a reference value. If the option
    // value contains a macro, the reference is the original option value; otherwise it is the
    // variable's own value. Rows with no option value get a plain renderer.
    return tableCMakeVariable.currentOptionsValue?.let {
      ModifiedTableCellRenderer(
        if (it.containsMacro)
          it != tableCMakeVariable.originalOptionsValue
        else
          it != tableCMakeVariable.variable.value)
    } ?: DefaultTableCellRenderer()
  }
}

/*
 * Table column that shows each CMake variable's name, rendered through CellRendererWithTooltip and
 * sorted by name.
 */
package com.jetbrains.cidr.cpp.cmake.settings

import com.intellij.util.ui.ColumnInfo
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import java.util.Comparator
import javax.swing.table.TableCellRenderer

internal class CMakeVariableNameColumnInfo
  : ColumnInfo<TableCMakeVariable, String>(CLionCMakeBundle.message("cmake.options.table.column.name")) {
  // Uses String.compareTo, which compares by character code, so uppercase names sort before
  // lowercase ones.
  private val myComparator = Comparator<TableCMakeVariable> { obj, o -> obj.variable.name.compareTo(o.variable.name) }

  override fun getRenderer(variable: TableCMakeVariable?): TableCellRenderer? {
    return CellRendererWithTooltip(variable)
  }

  override fun valueOf(variable: TableCMakeVariable?): String? {
    return variable?.variable?.name
  }

  override fun getComparator(): Comparator<TableCMakeVariable> {
    return myComparator
  }
}

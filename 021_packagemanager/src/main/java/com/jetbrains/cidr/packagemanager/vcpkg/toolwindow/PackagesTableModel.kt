/*
 * Adapts the shared items list to a two-column Swing table; it reads the list on every call and
 * fires no change events itself.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.toolwindow

import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.vcpkg.DisplayableDependencyPackage
import javax.swing.table.AbstractTableModel

/** Packages in two columns: name and version. */
class PackagesTableModel(val items: MutableList<DisplayableDependencyPackage>) : AbstractTableModel() {
  override fun getRowCount(): Int = items.size

  override fun getColumnCount(): Int = 2

  /**
   * Any column other than 0 gets the version header.
   */
  override fun getColumnName(column: Int): String =
    PackageManagerBundle.message(if (column == 0) "vcpkg.toolwindow.packages.column.name" else "vcpkg.toolwindow.packages.column.version")

  /**
   * A package without a version shows an empty cell instead of the text null.
   */
  override fun getValueAt(rowIndex: Int, columnIndex: Int): Any =
    items[rowIndex].let { if (columnIndex == 0) it.name else it.version?.toString() ?: "" }
}

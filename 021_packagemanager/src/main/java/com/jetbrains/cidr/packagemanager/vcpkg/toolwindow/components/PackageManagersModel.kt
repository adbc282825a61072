/*
 * A single-column model over its own copy of the vcpkg list; each cell holds the
 * VCPKGPackageManager itself, for the table's renderer to draw. addRow and removeRow edit the list
 * and fire the matching row events.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.toolwindow.components

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import javax.swing.table.AbstractTableModel

/** The vcpkg instances of the tool window's left list, one a row. */
class PackageManagersModel(val project: Project, packageManagers: List<VCPKGPackageManager>) : AbstractTableModel() {
  val items: MutableList<VCPKGPackageManager> = packageManagers.toMutableList()

  override fun getRowCount(): Int = items.size

  override fun getColumnCount(): Int = 1

  override fun getValueAt(rowIndex: Int, columnIndex: Int): Any = items[rowIndex]

  fun addRow(packageManager: VCPKGPackageManager) {
    items.add(packageManager)
    // New rows always go last: with two items, the event reports index 2.
    fireTableRowsInserted(items.size - 1, items.size - 1)
  }

  fun removeRow(index: Int) {
    // Out-of-range indexes are ignored, such as the -1 that JTable reports when nothing is
    // selected.
    if (index !in items.indices) return
    items.removeAt(index)
    fireTableRowsDeleted(index, index)
  }
}

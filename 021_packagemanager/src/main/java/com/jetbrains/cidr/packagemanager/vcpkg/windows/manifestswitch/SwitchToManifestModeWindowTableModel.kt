/*
 * Exposes the manifest-switch rows as check box, name and version columns. The check state lives
 * in each row's AtomicProperty, which column 0 reads and writes directly.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.windows.manifestswitch

import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import javax.swing.table.AbstractTableModel

/** Check box, name and version of each installed package; only the check box can be changed. */
internal class SwitchToManifestModeWindowTableModel(private val packages: List<SwitchToManifestModeWindowTableData>) : AbstractTableModel() {
  override fun getRowCount(): Int = packages.size

  override fun getColumnCount(): Int = 3

  override fun getColumnName(column: Int): String = when (column) {
    0 -> ""
    1 -> PackageManagerBundle.message("vcpkg.toolwindow.packages.column.name")
    else -> PackageManagerBundle.message("vcpkg.toolwindow.packages.column.version")
  }

  /**
   * Reporting Boolean for column 0 makes JTable use its check box renderer and editor there.
   */
  override fun getColumnClass(columnIndex: Int): Class<*> = if (columnIndex == 0) java.lang.Boolean::class.java else String::class.java

  override fun isCellEditable(rowIndex: Int, columnIndex: Int): Boolean = columnIndex == 0

  override fun getValueAt(rowIndex: Int, columnIndex: Int): Any = packages[rowIndex].let {
    when (columnIndex) {
      0 -> it.isSelected.get()
      1 -> it.name
      else -> it.version?.toString() ?: ""
    }
  }

  override fun setValueAt(aValue: Any?, rowIndex: Int, columnIndex: Int) {
    // Values that are not Boolean, or that target other columns, are dropped; the model fires no
    // update event.
    if (columnIndex == 0 && aValue is Boolean) packages[rowIndex].isSelected.set(aValue)
  }
}

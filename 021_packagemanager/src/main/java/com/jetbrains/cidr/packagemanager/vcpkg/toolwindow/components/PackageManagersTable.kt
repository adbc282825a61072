/*
 * Shows the vcpkg list as a headerless single-selection table and writes each settled selection
 * into the shared AtomicProperty. Every cell is drawn by the vcpkg type's panel renderer.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.toolwindow.components

import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.ui.SimpleColoredComponent
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import com.jetbrains.cidr.packagemanager.vcpkg.VcpkgPackageManagerType
import javax.swing.JTable
import javax.swing.ListSelectionModel
import javax.swing.table.TableCellRenderer

/** The list of vcpkg instances; choosing a row makes it the current package manager of the tool window. */
class PackageManagersTable(private val packageManagersModel: PackageManagersModel,
                           private val currentPackageManager: AtomicProperty<VCPKGPackageManager?>) : JTable(packageManagersModel) {
  init {
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION)
    tableHeader = null
    selectionModel.addListSelectionListener {
      // Adjusting events during a drag are skipped; getOrNull turns -1 (nothing selected) into
      // null, which clears the property.
      if (!it.valueIsAdjusting) currentPackageManager.set(packageManagersModel.items.getOrNull(selectedRow))
    }
  }

  /**
   * A fresh component is built on each call; the selected and focus flags are not passed to the
   * renderer.
   */
  override fun getCellRenderer(row: Int, column: Int): TableCellRenderer = TableCellRenderer { _, value, _, _, _, _ ->
    SimpleColoredComponent().also {
      VcpkgPackageManagerType.packagesPanelRenderer.renderListPackageManager(packageManagersModel.project, value as VCPKGPackageManager, it)
    }
  }
}

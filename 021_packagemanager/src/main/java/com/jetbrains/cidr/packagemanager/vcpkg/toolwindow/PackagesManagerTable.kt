package com.jetbrains.cidr.packagemanager.vcpkg.toolwindow

import com.jetbrains.cidr.packagemanager.vcpkg.DisplayableDependencyPackage
import javax.swing.JTable
import javax.swing.ListSelectionModel

/** A table of packages where one row can be chosen; the listener hears each choice (null when none). */
class PackagesManagerTable(private val packagesModel: PackagesTableModel,
                           private val listener: PackageSelectedListener,
                           initialSelection: Int) : JTable(packagesModel) {
  fun interface PackageSelectedListener {
    fun onSelectItem(item: DisplayableDependencyPackage?)
  }

  init {
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION)
    selectionModel.addListSelectionListener {
      if (!it.valueIsAdjusting) listener.onSelectItem(packagesModel.items.getOrNull(selectedRow))
    }
    if (initialSelection in 0 until packagesModel.rowCount) setRowSelectionInterval(initialSelection, initialSelection)
  }
}

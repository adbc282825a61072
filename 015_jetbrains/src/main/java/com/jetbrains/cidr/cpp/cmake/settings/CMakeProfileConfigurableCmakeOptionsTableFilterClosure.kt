/*
 * A row filter for the cache variables table: each row's item is looked up in the table model by
 * its row index, and advanced rows are dropped while the check box is unticked.
 */
package com.jetbrains.cidr.cpp.cmake.settings

import com.intellij.util.ui.ListTableModel
import javax.swing.JCheckBox
import javax.swing.RowFilter

/** Hides the advanced cache variables unless "show advanced" is ticked. */
internal class CMakeProfileConfigurableCmakeOptionsTableFilterClosure(
  private val showAdvancedCheckBox: JCheckBox
) : RowFilter<ListTableModel<TableCMakeVariable>, Int>() {
  /**
   * The check box is read each time the filter runs, so ticking it changes the rows shown only
   * when the table filters again.
   */
  override fun include(entry: Entry<out ListTableModel<TableCMakeVariable>, out Int>): Boolean =
    showAdvancedCheckBox.isSelected || !entry.model.getItem(entry.identifier).isAdvanced
}

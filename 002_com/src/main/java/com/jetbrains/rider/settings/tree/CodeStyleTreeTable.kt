package com.jetbrains.rider.settings.tree

import com.intellij.ui.treeStructure.treetable.ListTreeTableModel
import com.intellij.ui.treeStructure.treetable.TreeTable
import com.intellij.util.ui.ColumnInfo
import java.awt.event.MouseEvent
import javax.swing.tree.TreePath

/**
 * The code style pages' option tree: a tree table over the page's nodes, whose rows tell their description as a tooltip.
 */
class CodeStyleTreeTable(val columns: Array<out ColumnInfo<*, *>>, model: ListTreeTableModel, private val descriptionProvider: (TreePath) -> String?) : TreeTable(model) {
  override fun getToolTipText(event: MouseEvent): String? {
    val row = rowAtPoint(event.point)
    val path = if (row >= 0) tree.getPathForRow(row) else null
    return path?.let(descriptionProvider)
  }

  /** Finds the first row whose description holds a text, and selects it. */
  val searchHelper = SearchHelper()

  inner class SearchHelper {
    fun find(text: String) {
      if (text.isEmpty()) return
      val row = (0 until rowCount).firstOrNull { r -> tree.getPathForRow(r)?.let(descriptionProvider)?.contains(text, ignoreCase = true) == true } ?: return
      setRowSelectionInterval(row, row)
    }
  }
}

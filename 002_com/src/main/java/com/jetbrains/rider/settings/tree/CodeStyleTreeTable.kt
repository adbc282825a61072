package com.jetbrains.rider.settings.tree

import com.intellij.ui.treeStructure.treetable.ListTreeTableModel
import com.intellij.ui.treeStructure.treetable.TreeTable
import com.intellij.util.ui.ColumnInfo
import java.awt.event.MouseEvent
import javax.swing.tree.TreePath

/**
 * The code style pages' option tree: a tree table over the page's nodes, whose rows tell their description as a tooltip.
 */
class CodeStyleTreeTable(val columns: Array<ColumnInfo<*, *>>, model: ListTreeTableModel, private val descriptionProvider: (TreePath) -> String?) : TreeTable(model) {
  override fun getToolTipText(event: MouseEvent): String? {
    val row = rowAtPoint(event.point)
    val path = if (row >= 0) tree.getPathForRow(row) else null
    return path?.let(descriptionProvider)
  }
}

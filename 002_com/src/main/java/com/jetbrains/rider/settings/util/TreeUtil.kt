/*
 * Provides Swing tree-table helpers: one fully expands a JTree, and two set a column's width.
 * fitColumnWidth measures the width from rendered cell content. fitColumnWidthPercent applies a
 * share of the table width, but only once the table is visible and has a positive width.
 */
package com.jetbrains.rider.settings.util

import com.intellij.ui.treeStructure.treetable.TreeTable
import com.jetbrains.rd.swing.sizeProperty
import com.jetbrains.rd.swing.visibleProperty
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.adviseUntil
import com.jetbrains.rd.util.reactive.whenTrue

import java.awt.Component

import javax.swing.JTree
import javax.swing.table.TableColumn

object TreeUtil {

    // Repeats until expanding rows reveals no new rows
    fun expandTree(tree: JTree) {
        // Expanding row i can insert child rows and shift later indexes, so passes repeat until
        // the row count stops changing. For example, with 2 rows where the first reveals 3
        // children, the count becomes 5 and another pass runs.
        var lastRowCount = 0
        while (lastRowCount != tree.rowCount) {
            lastRowCount = tree.rowCount
            for (i in 0..lastRowCount - 1) {
                tree.expandRow(i)
            }
        }
    }

    /**
     * The width is the widest prepared cell plus intercell spacing. It never drops below the
     * column's minWidth, is capped at maxWidth, and is then capped by desiredWidth. A resizable
     * column gets only a preferred width; otherwise min and max are both fixed.
     */
    fun fitColumnWidth(column: Int, table: TreeTable, desiredWidth: Int? = null, resizable: Boolean = true) {
        val tableColumn: TableColumn = table.getColumnModel().getColumn(column)
        var max = tableColumn.minWidth
        val maxSize = tableColumn.maxWidth
        (0..table.rowCount - 1).forEach { row ->
            val renderer = table.getCellRenderer(row, column)

            val dtcr: Component = table.prepareRenderer(renderer, row, column)
            val width: Int = dtcr.preferredSize.width + table.intercellSpacing.width
            max = Math.max(max, width)
            if (max >= maxSize) {
                max = maxSize
            }
        }
        if (desiredWidth != null && max > desiredWidth) {
            max = desiredWidth
        }
        if (resizable) {
            tableColumn.preferredWidth = max
        } else {
            tableColumn.minWidth = max
            tableColumn.maxWidth = max
        }
    }

    fun fitColumnWidthPercent(column: Int, table: TreeTable, desiredWidthPrc: Int, resizable: Boolean = true) {
        // Each time the table becomes visible, it listens to size changes until one with a
        // positive width arrives.
        table.visibleProperty().whenTrue(Lifetime.Eternal) { lf ->
            table.sizeProperty().adviseUntil(lf) { size ->
                if (size.width > 0) {
                    val tableColumn: TableColumn = table.getColumnModel().getColumn(column)
                    // Division by 100 happens before multiplying, and 1 is subtracted from the
                    // total spacing: a width of 500, spacing of 1, 3 columns and 39 percent give
                    // (500 - 2) / 100 = 4, then 4 * 39 = 156.
                    var desiredWidth = (table.width - (table.intercellSpacing.width * table.getColumnCount() - 1)) / 100 * desiredWidthPrc
                    val maxSize = tableColumn.maxWidth
                    if (desiredWidth >= maxSize) {
                        desiredWidth = maxSize
                    }

                    if (resizable) {
                        tableColumn.preferredWidth = desiredWidth
                    } else {
                        tableColumn.minWidth = desiredWidth
                        tableColumn.maxWidth = desiredWidth
                    }
                    // Returning true ends the size subscription for this visibility period;
                    // returning false for zero width keeps waiting.
                    return@adviseUntil true
                } else {
                    return@adviseUntil false
                }
            }
        }
    }
}

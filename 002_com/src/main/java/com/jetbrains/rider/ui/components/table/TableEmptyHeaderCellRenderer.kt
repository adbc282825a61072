/*
 * Header renderer that paints every header cell with one shared empty label.
 */
package com.jetbrains.rider.ui.components.table

import java.awt.Component
import javax.swing.JLabel
import javax.swing.JTable
import javax.swing.table.TableCellRenderer

/**
 * A table header cell that shows nothing.
 */
class TableEmptyHeaderCellRenderer : TableCellRenderer {
    /**
     * One label serves all cells and is never given text.
     */
    private val label = JLabel()

    override fun getTableCellRendererComponent(table: JTable?, value: Any?, isSelected: Boolean, hasFocus: Boolean, row: Int, column: Int): Component = label
}

package com.jetbrains.rider.settings.tree

import com.jetbrains.rider.model.CodeStylePageContent
import javax.swing.event.ListSelectionEvent
import javax.swing.event.ListSelectionListener

/**
 * Tells the page's content which option row is selected, so the backend can show that option's preview.
 */
class TreeListSelectionListener(private val table: CodeStyleTreeTable, private val content: CodeStylePageContent) : ListSelectionListener {
    override fun valueChanged(e: ListSelectionEvent) {
        if (e.valueIsAdjusting) return
        val row = table.selectedRow
        val node = if (row >= 0) table.tree.getPathForRow(row)?.lastPathComponent as? CodeStyleTreeNode else null
        node?.let { content.selectedItemId.set(it.option.id) }
    }
}

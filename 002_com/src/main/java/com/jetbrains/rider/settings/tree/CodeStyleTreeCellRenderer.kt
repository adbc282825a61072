/*
 * Renders code style tree rows as labels, with the row's description as text and the enabled look
 * taken from the option's isEnabled property.
 */
package com.jetbrains.rider.settings.tree

import java.awt.Component
import javax.swing.JTree
import javax.swing.tree.DefaultTreeCellRenderer

/**
 * Shows an option row by its description, greyed while the option is disabled.
 */
class CodeStyleTreeCellRenderer : DefaultTreeCellRenderer() {
    override fun getTreeCellRendererComponent(tree: JTree, value: Any?, selected: Boolean, expanded: Boolean, leaf: Boolean, row: Int, hasFocus: Boolean): Component {
        val node = value as? CodeStyleTreeNodeBase
        super.getTreeCellRendererComponent(tree, node?.description ?: "", selected, expanded, leaf, row, hasFocus)
        // Set on every call because one renderer paints all rows; non-option rows and an unknown
        // value stay enabled.
        isEnabled = (node as? CodeStyleTreeNode)?.option?.isEnabled?.valueOrNull ?: true
        return this
    }
}

/*
 * Renders a tree cell from its DefaultMutableTreeNode's user object. A Device shows its mcuName,
 * any other object shows its toString, and a missing node or object shows an empty string. The
 * default renderer then draws that text.
 */
package com.intellij.clion.embedded.execution.wizard

import java.awt.Component
import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeCellRenderer

/**
 * Shows devices by their name and groups by their label.
 */
class DeviceTreeRenderer : DefaultTreeCellRenderer() {
  override fun getTreeCellRendererComponent(tree: JTree, value: Any?, selected: Boolean, expanded: Boolean, leaf: Boolean,
                                            row: Int, hasFocus: Boolean): Component {
    val userObject = (value as? DefaultMutableTreeNode)?.userObject
    val text = (userObject as? Device)?.mcuName ?: userObject?.toString() ?: ""
    return super.getTreeCellRendererComponent(tree, text, selected, expanded, leaf, row, hasFocus)
  }
}

package com.jetbrains.rider.settings.tree

import javax.swing.tree.DefaultMutableTreeNode

/**
 * A row of a code style page's option tree; its description is the row's title and tooltip.
 */
abstract class CodeStyleTreeNodeBase(userObject: Any?) : DefaultMutableTreeNode(userObject) {
    abstract val description: String?
}

package com.jetbrains.rider.settings.tree

import com.jetbrains.rd.ide.model.CodeStyleOptionBase

/**
 * The row of one option of the page's content.
 */
class CodeStyleTreeNode(val option: CodeStyleOptionBase) : CodeStyleTreeNodeBase(option) {
    override val description: String get() = option.description
}

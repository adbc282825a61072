package com.jetbrains.rider.settings.tree.columns

import com.intellij.util.ui.ColumnInfo
import com.jetbrains.rider.settings.tree.CodeStyleTreeNode

/** The option's severity, where the option has one. [onUpdate] is run when it changes. */
class NotifyColumnInfo : ColumnInfo<Any, Any>("") {
    var onUpdate: (() -> Unit)? = null

    override fun valueOf(item: Any): Any? = (item as? CodeStyleTreeNode)?.option?.severity
}

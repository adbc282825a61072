/*
 * Gives the title column's cell value for code style tree rows.
 */
package com.jetbrains.rider.settings.tree.columns

import com.intellij.util.ui.ColumnInfo
import com.jetbrains.rider.settings.tree.CodeStyleTreeNodeBase

/** The option's title: its description. */
class TitleColumnInfo : ColumnInfo<Any, Any>("") {
    /**
     * Items that are not tree nodes give null.
     */
    override fun valueOf(item: Any): Any? = (item as? CodeStyleTreeNodeBase)?.description
}

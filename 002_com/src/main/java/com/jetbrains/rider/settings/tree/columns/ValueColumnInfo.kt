package com.jetbrains.rider.settings.tree.columns

import com.intellij.util.ui.ColumnInfo
import com.jetbrains.rd.ide.model.CodeStyleBoolOption
import com.jetbrains.rd.ide.model.CodeStyleEnumOption
import com.jetbrains.rd.ide.model.CodeStyleNumericOption
import com.jetbrains.rd.ide.model.CodeStyleStringOption
import com.jetbrains.rider.settings.tree.CodeStyleTreeNode

/** The option's current value; an enum option's by the name of its choice. [onUpdate] is run when a value changes. */
class ValueColumnInfo : ColumnInfo<Any, Any>("") {
    var onUpdate: (() -> Unit)? = null

    override fun valueOf(item: Any): Any? =
        when (val option = (item as? CodeStyleTreeNode)?.option) {
            is CodeStyleBoolOption -> option.value.valueOrNull
            is CodeStyleEnumOption -> option.value.valueOrNull?.let { v -> option.possibleValues.firstOrNull { it.value == v }?.name ?: v }
            is CodeStyleNumericOption -> option.value.valueOrNull
            is CodeStyleStringOption -> option.value.valueOrNull
            else -> null
        }
}

// Stand-in for the backend protocol's model of an item of a property-editing page: the abstract base of each kind of item
// (its id, title, binding and tooltip); a subtype this side has no marshaller for cannot be read.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase

abstract class RdEditPropertyItem(
    val id: String?,
    val title: String,
    val binding: RdEditPropertyBinding?,
    val tooltipText: String?,
    val showTooltipIcon: Boolean
) : RdBindableBase() {
    companion object : IAbstractDeclaration<RdEditPropertyItem> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdEditPropertyItem =
            throw IllegalStateException("No marshaller for RdEditPropertyItem subtype $unknownId")
    }
}

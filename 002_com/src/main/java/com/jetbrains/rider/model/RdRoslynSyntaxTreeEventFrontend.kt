// The backend protocol's `RdRoslynSyntaxTreeEventFrontend` (an abstract base), written like the generated models; its fields are those its subtypes pass it; a subtype
// this side has no marshaller for cannot be read.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class RdRoslynSyntaxTreeEventFrontend(
    val nodeId: Int,
    val node: RdRoslynSyntaxItemFrontend?
) : IPrintable {
    companion object : IAbstractDeclaration<RdRoslynSyntaxTreeEventFrontend> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdRoslynSyntaxTreeEventFrontend =
            throw IllegalStateException("No marshaller for RdRoslynSyntaxTreeEventFrontend subtype $unknownId")
    }
}

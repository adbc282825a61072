// Stand-in for the backend protocol's model of what a property-editing item is bound to: the abstract base of each kind of binding; a subtype this side has no marshaller for cannot be read.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class RdEditPropertyBinding : IPrintable {
    companion object : IAbstractDeclaration<RdEditPropertyBinding> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdEditPropertyBinding =
            throw IllegalStateException("No marshaller for RdEditPropertyBinding subtype $unknownId")
    }
}

// Stand-in for the backend protocol's model of a place a breakpoint can go (an abstract base): the document version it
// was computed for; a subtype this side has no marshaller for cannot be read.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.ide.model.AbstractDocumentVersion
import com.jetbrains.rd.util.string.IPrintable

abstract class BreakpointVariantModelBase(
    val documentVersion: AbstractDocumentVersion?
) : IPrintable {
    companion object : IAbstractDeclaration<BreakpointVariantModelBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): BreakpointVariantModelBase =
            throw IllegalStateException("No marshaller for BreakpointVariantModelBase subtype $unknownId")
    }
}

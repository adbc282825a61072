// Stand-in for the backend protocol's `MarkupModelExtension` (an abstract base), written like the generated models; no file reads a field of it, so it carries none; a subtype
// this side has no marshaller for cannot be read.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class MarkupModelExtension() : IPrintable {
    companion object : IAbstractDeclaration<MarkupModelExtension> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): MarkupModelExtension =
            throw IllegalStateException("No marshaller for MarkupModelExtension subtype $unknownId")
    }
}

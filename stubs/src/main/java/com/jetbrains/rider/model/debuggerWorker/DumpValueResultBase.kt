// Stand-in for the backend protocol's `DumpValueResultBase` (an abstract base), written like the generated models; no file reads a field of it, so it carries none; a subtype
// this side has no marshaller for cannot be read.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class DumpValueResultBase() : IPrintable {
    companion object : IAbstractDeclaration<DumpValueResultBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): DumpValueResultBase =
            throw IllegalStateException("No marshaller for DumpValueResultBase subtype $unknownId")
    }
}

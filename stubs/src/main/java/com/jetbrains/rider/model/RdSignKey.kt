// Stand-in for the backend protocol's assembly signing key model (an abstract base of each kind of key), written like
// the generated models; a subtype this side has no marshaller for cannot be read.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class RdSignKey : IPrintable {
    companion object : IAbstractDeclaration<RdSignKey> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdSignKey =
            throw IllegalStateException("No marshaller for RdSignKey subtype $unknownId")
    }
}

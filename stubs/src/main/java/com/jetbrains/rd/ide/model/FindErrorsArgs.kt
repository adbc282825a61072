// Stand-in for the IDE's rd model of the arguments of an error search: the abstract base of each kind of search; a subtype this side has no marshaller for cannot be read.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class FindErrorsArgs : IPrintable {
    companion object : IAbstractDeclaration<FindErrorsArgs> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): FindErrorsArgs =
            throw IllegalStateException("No marshaller for FindErrorsArgs subtype $unknownId")
    }
}

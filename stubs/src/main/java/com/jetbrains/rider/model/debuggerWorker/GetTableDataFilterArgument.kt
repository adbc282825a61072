// Stand-in for the debugger worker protocol's model of a table-data request narrowed by a filter: the abstract base of
// each kind of request; a subtype this side has no marshaller for cannot be read.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class GetTableDataFilterArgument(val filter: String?) : IPrintable {
    companion object : IAbstractDeclaration<GetTableDataFilterArgument> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): GetTableDataFilterArgument =
            throw IllegalStateException("No marshaller for GetTableDataFilterArgument subtype $unknownId")
    }
}

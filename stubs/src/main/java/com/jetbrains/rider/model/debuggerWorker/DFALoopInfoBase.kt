// Stand-in for the debugger worker protocol's model of what the data-flow analysis knows about a loop: the abstract base
// of each kind of loop information, with the loop's id; a subtype this side has no marshaller for cannot be read.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class DFALoopInfoBase(val loopId: Int) : IPrintable {
    companion object : IAbstractDeclaration<DFALoopInfoBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): DFALoopInfoBase =
            throw IllegalStateException("No marshaller for DFALoopInfoBase subtype $unknownId")
    }
}

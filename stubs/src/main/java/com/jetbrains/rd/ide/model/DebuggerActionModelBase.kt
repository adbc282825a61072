// Stand-in for the IDE's debugger protocol action of a debugger session (an abstract base), written like the generated models; a
// subtype this side has no marshaller for cannot be read.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class DebuggerActionModelBase : IPrintable {
    companion object : IAbstractDeclaration<DebuggerActionModelBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): DebuggerActionModelBase =
            throw IllegalStateException("No marshaller for DebuggerActionModelBase subtype $unknownId")
    }
}

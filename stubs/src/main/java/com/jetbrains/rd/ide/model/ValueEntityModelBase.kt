// Stand-in for the IDE's debugger protocol value entity (a variable, a group, an object shown in the debugger's tree) (an abstract base), written like the generated models; a
// subtype this side has no marshaller for cannot be read.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase

abstract class ValueEntityModelBase : RdBindableBase() {
    companion object : IAbstractDeclaration<ValueEntityModelBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): ValueEntityModelBase =
            throw IllegalStateException("No marshaller for ValueEntityModelBase subtype $unknownId")
    }
}

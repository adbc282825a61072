// Stand-in for the IDE's debugger protocol `EntityBase` (an abstract base), written like the generated models; no file
// reads a field of it, so it carries none; a subtype this side has no marshaller for cannot be read.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase

abstract class EntityBase : RdBindableBase() {
    companion object : IAbstractDeclaration<EntityBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): EntityBase =
            throw IllegalStateException("No marshaller for EntityBase subtype $unknownId")
    }
}

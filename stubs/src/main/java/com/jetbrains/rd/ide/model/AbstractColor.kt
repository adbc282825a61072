// Stand-in for the IDE protocol's model of a colour (an abstract base): its values go polymorphically, and a subtype
// this side has no marshaller for cannot be read.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class AbstractColor : IPrintable {
    companion object : IAbstractDeclaration<AbstractColor> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): AbstractColor =
            throw IllegalStateException("No marshaller for AbstractColor subtype $unknownId")
    }
}

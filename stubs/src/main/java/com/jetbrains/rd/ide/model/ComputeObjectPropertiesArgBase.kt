// Stand-in for the backend protocol's compute object properties arg base model (an abstract base), written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class ComputeObjectPropertiesArgBase : IPrintable {
    companion object : IAbstractDeclaration<ComputeObjectPropertiesArgBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): ComputeObjectPropertiesArgBase =
            throw IllegalStateException("No marshaller for ComputeObjectPropertiesArgBase subtype $unknownId")
    }
}

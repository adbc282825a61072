// Stand-in for the backend protocol's value model base model (an abstract base), written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class ValueModelBase : IPrintable {
    companion object : IAbstractDeclaration<ValueModelBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): ValueModelBase =
            throw IllegalStateException("No marshaller for ValueModelBase subtype $unknownId")
    }
}

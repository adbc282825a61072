// Stand-in for the backend protocol's evaluate arg base model (an abstract base), written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class EvaluateArgBase(
    val expression: String
) : IPrintable {
    companion object : IAbstractDeclaration<EvaluateArgBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): EvaluateArgBase =
            throw IllegalStateException("No marshaller for EvaluateArgBase subtype $unknownId")
    }
}

// Stand-in for the backend protocol's build event base model (an abstract base), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class BuildEventBase(
    val message: String
) : IPrintable {
    companion object : IAbstractDeclaration<BuildEventBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): BuildEventBase =
            throw IllegalStateException("No marshaller for BuildEventBase subtype $unknownId")
    }
}

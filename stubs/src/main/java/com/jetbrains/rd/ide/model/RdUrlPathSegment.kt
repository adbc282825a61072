// Stand-in for the backend protocol's url path segment model (an abstract base), written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class RdUrlPathSegment : IPrintable {
    companion object : IAbstractDeclaration<RdUrlPathSegment> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdUrlPathSegment =
            throw IllegalStateException("No marshaller for RdUrlPathSegment subtype $unknownId")
    }
}

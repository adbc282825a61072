// Stand-in for the backend protocol's check code result model (an abstract base), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class CheckCodeResult : IPrintable {
    companion object : IAbstractDeclaration<CheckCodeResult> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): CheckCodeResult =
            throw IllegalStateException("No marshaller for CheckCodeResult subtype $unknownId")
    }
}

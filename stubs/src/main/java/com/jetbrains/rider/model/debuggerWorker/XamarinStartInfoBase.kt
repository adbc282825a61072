// Stand-in for the backend protocol's xamarin start info base model (an abstract base), written like the generated models.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class XamarinStartInfoBase(
    val port: Int
) : IPrintable {
    companion object : IAbstractDeclaration<XamarinStartInfoBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): XamarinStartInfoBase =
            throw IllegalStateException("No marshaller for XamarinStartInfoBase subtype $unknownId")
    }
}

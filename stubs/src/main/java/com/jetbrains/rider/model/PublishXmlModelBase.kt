// Stand-in for the backend protocol's publish xml model base model (an abstract base), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class PublishXmlModelBase(
    val name: String,
    val absolutePath: String
) : IPrintable {
    companion object : IAbstractDeclaration<PublishXmlModelBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): PublishXmlModelBase =
            throw IllegalStateException("No marshaller for PublishXmlModelBase subtype $unknownId")
    }
}

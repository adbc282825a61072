// Stand-in for the backend protocol's assembly explorer descriptor base model (an abstract base), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class RdAssemblyExplorerDescriptorBase : IPrintable {
    companion object : IAbstractDeclaration<RdAssemblyExplorerDescriptorBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdAssemblyExplorerDescriptorBase =
            throw IllegalStateException("No marshaller for RdAssemblyExplorerDescriptorBase subtype $unknownId")
    }
}

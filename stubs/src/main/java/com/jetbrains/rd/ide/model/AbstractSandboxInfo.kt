// Stand-in for the backend protocol's `AbstractSandboxInfo` (an abstract base), written like the generated models; its fields are those its subtypes pass it; a subtype
// this side has no marshaller for cannot be read.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class AbstractSandboxInfo(
    val disableTypingActions: Boolean,
    val disableTypingAssists: List<Char>
) : IPrintable {
    companion object : IAbstractDeclaration<AbstractSandboxInfo> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): AbstractSandboxInfo =
            throw IllegalStateException("No marshaller for AbstractSandboxInfo subtype $unknownId")
    }
}

// The backend protocol's `DotProfileRequest` (an abstract base), written like the generated models; its fields are those its subtypes pass it; a subtype
// this side has no marshaller for cannot be read.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class DotProfileRequest(
    val configurationView: ConfigurationView,
    val osAndRuntime: OsAndRuntime
) : IPrintable {
    companion object : IAbstractDeclaration<DotProfileRequest> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): DotProfileRequest =
            throw IllegalStateException("No marshaller for DotProfileRequest subtype $unknownId")
    }
}

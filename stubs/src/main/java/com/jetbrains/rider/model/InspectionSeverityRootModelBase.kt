// Stand-in for the backend protocol's inspection severity root model base model (an abstract base), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class InspectionSeverityRootModelBase : IPrintable {
    companion object : IAbstractDeclaration<InspectionSeverityRootModelBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): InspectionSeverityRootModelBase =
            throw IllegalStateException("No marshaller for InspectionSeverityRootModelBase subtype $unknownId")
    }
}

// Stand-in for the backend protocol's inspection model base model (an abstract base), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase

abstract class InspectionModelBase : RdBindableBase() {
    companion object : IAbstractDeclaration<InspectionModelBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): InspectionModelBase =
            throw IllegalStateException("No marshaller for InspectionModelBase subtype $unknownId")
    }
}

// Stand-in for the backend protocol's additional object properties data model (an abstract base), written like the generated models.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase

abstract class AdditionalObjectPropertiesData : RdBindableBase() {
    companion object : IAbstractDeclaration<AdditionalObjectPropertiesData> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): AdditionalObjectPropertiesData =
            throw IllegalStateException("No marshaller for AdditionalObjectPropertiesData subtype $unknownId")
    }
}

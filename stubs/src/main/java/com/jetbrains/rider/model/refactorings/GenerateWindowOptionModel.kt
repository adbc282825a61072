// Stand-in for the backend protocol's model of an option of the Generate window: the abstract base of each kind of
// option, with its label; a subtype this side has no marshaller for cannot be read.
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase

abstract class GenerateWindowOptionModel(val label: String) : RdBindableBase() {
    companion object : IAbstractDeclaration<GenerateWindowOptionModel> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): GenerateWindowOptionModel =
            throw IllegalStateException("No marshaller for GenerateWindowOptionModel subtype $unknownId")
    }
}

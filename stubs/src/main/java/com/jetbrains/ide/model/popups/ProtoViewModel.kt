// Stand-in for the IDE's protocol view model (the abstract base of each kind of view the backend describes for the
// frontend to show), written like the generated models; a subtype this side has no marshaller for cannot be read.
package com.jetbrains.ide.model.popups

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase

abstract class ProtoViewModel : RdBindableBase() {
    companion object : IAbstractDeclaration<ProtoViewModel> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): ProtoViewModel =
            throw IllegalStateException("No marshaller for ProtoViewModel subtype $unknownId")
    }
}

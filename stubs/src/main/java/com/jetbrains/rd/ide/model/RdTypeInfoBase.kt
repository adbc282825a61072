// Stand-in for the backend protocol's type info base model (an abstract base), written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class RdTypeInfoBase(
    val name: String,
    val clrFullName: String,
    val psiModuleId: String,
    val icon: IconModel
) : IPrintable {
    companion object : IAbstractDeclaration<RdTypeInfoBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdTypeInfoBase =
            throw IllegalStateException("No marshaller for RdTypeInfoBase subtype $unknownId")
    }
}

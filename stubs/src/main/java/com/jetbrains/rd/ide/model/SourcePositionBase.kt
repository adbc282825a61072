// Stand-in for the IDE's debugger protocol source position of a frame: its file, line and offset (an abstract base), written like the generated models; a
// subtype this side has no marshaller for cannot be read.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class SourcePositionBase(
    val filename: String,
    val line: Int,
    val offset: Int
) : IPrintable {
    companion object : IAbstractDeclaration<SourcePositionBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): SourcePositionBase =
            throw IllegalStateException("No marshaller for SourcePositionBase subtype $unknownId")
    }
}

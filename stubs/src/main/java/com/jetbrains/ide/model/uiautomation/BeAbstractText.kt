// Stand-in for the IDE's UI-automation model of a text the backend describes (an abstract base): its values go
// polymorphically, and a subtype this side has no marshaller for cannot be read.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class BeAbstractText : IPrintable {
    companion object : IAbstractDeclaration<BeAbstractText> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): BeAbstractText =
            throw IllegalStateException("No marshaller for BeAbstractText subtype $unknownId")
    }
}

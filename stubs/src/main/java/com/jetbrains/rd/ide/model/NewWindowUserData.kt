// Stand-in for the backend protocol's `NewWindowUserData` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class NewWindowUserData : IPrintable {
    companion object : IMarshaller<NewWindowUserData> {
        override val _type: KClass<NewWindowUserData> = NewWindowUserData::class
        override val id: RdId get() = RdId(3706071152137922578L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): NewWindowUserData = NewWindowUserData()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: NewWindowUserData) {}
    }

    override fun equals(other: Any?): Boolean = other is NewWindowUserData
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("NewWindowUserData ()")
    }
}

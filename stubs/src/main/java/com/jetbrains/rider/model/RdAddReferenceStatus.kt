// Stand-in for the backend protocol's status of adding references (struct), written like the generated models; no file reads or
// writes a field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdAddReferenceStatus : IPrintable {
    companion object : IMarshaller<RdAddReferenceStatus> {
        override val _type: KClass<RdAddReferenceStatus> = RdAddReferenceStatus::class
        override val id: RdId get() = RdId(-6360074506458386751L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdAddReferenceStatus = RdAddReferenceStatus()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdAddReferenceStatus) {}
    }

    override fun equals(other: Any?): Boolean = other is RdAddReferenceStatus
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdAddReferenceStatus ()")
    }
}

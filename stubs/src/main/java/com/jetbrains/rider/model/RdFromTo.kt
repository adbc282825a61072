// Stand-in for the backend protocol's move or copy request (generated; used by 002's VFS interop): from where, to where,
// and whether an existing destination is overwritten.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdFromTo(val from: String, val to: String, val overwrite: Boolean) : IPrintable {
    companion object : IMarshaller<RdFromTo> {
        override val _type: KClass<RdFromTo> = RdFromTo::class
        override val id: RdId get() = RdId(16846045097928L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdFromTo = RdFromTo(buffer.readString(), buffer.readString(), buffer.readBool())

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdFromTo) {
            buffer.writeString(value.from)
            buffer.writeString(value.to)
            buffer.writeBool(value.overwrite)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdFromTo (")
        printer.indent {
            print("from = "); from.print(printer); println()
            print("to = "); to.print(printer); println()
            print("overwrite = "); overwrite.print(printer); println()
        }
        printer.print(")")
    }
}

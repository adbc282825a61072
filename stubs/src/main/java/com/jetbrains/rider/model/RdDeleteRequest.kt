// Stand-in for the backend protocol's delete request (generated; used by 002's VFS interop): the path, and whether the
// deletion may not be undone.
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

data class RdDeleteRequest(val fullPath: String, val disableUndo: Boolean) : IPrintable {
    companion object : IMarshaller<RdDeleteRequest> {
        override val _type: KClass<RdDeleteRequest> = RdDeleteRequest::class
        override val id: RdId get() = RdId(2384944767878567169L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDeleteRequest = RdDeleteRequest(buffer.readString(), buffer.readBool())

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDeleteRequest) {
            buffer.writeString(value.fullPath)
            buffer.writeBool(value.disableUndo)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdDeleteRequest (")
        printer.indent {
            print("fullPath = "); fullPath.print(printer); println()
            print("disableUndo = "); disableUndo.print(printer); println()
        }
        printer.print(")")
    }
}

// Stand-in for the backend protocol's hot reload info model (struct), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdHotReloadInfo (
    val isSupported: Boolean,
    val message: String?
) : IPrintable {
    companion object : IMarshaller<RdHotReloadInfo> {
        override val _type: KClass<RdHotReloadInfo> = RdHotReloadInfo::class
        override val id: RdId get() = RdId(-3341027791957048805L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdHotReloadInfo {
            val isSupported = buffer.readBool()
            val message = buffer.readNullable { buffer.readString() }
            return RdHotReloadInfo(isSupported, message)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdHotReloadInfo) {
            buffer.writeBool(value.isSupported)
            buffer.writeNullable(value.message) { buffer.writeString(it) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdHotReloadInfo (")
        printer.indent {
            print("isSupported = "); isSupported.print(printer); println()
            print("message = "); message.print(printer); println()
        }
        printer.print(")")
    }
}

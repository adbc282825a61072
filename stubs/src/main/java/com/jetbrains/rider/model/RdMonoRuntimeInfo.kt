// Stand-in for the backend protocol's model of a Mono runtime a page can connect to: its id and name.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * As a data class its toString gives Kotlin's form, e.g. RdMonoRuntimeInfo(id=1, name=x), unlike
 * rd-generated models, whose toString renders print on one line.
 */
data class RdMonoRuntimeInfo (
    val id: Int,
    val name: String
) : IPrintable {
    companion object : IMarshaller<RdMonoRuntimeInfo> {
        override val _type: KClass<RdMonoRuntimeInfo> = RdMonoRuntimeInfo::class
        override val id: RdId get() = RdId(8228988705350030686L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdMonoRuntimeInfo {
            val id = buffer.readInt()
            val name = buffer.readString()
            return RdMonoRuntimeInfo(id, name)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMonoRuntimeInfo) {
            buffer.writeInt(value.id)
            buffer.writeString(value.name)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdMonoRuntimeInfo (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("name = "); name.print(printer); println()
        }
        printer.print(")")
    }
}

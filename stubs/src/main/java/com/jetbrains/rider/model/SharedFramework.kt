// Stand-in for the backend protocol's shared framework model (struct), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class SharedFramework (
    val name: String,
    val version: String
) : IPrintable {
    companion object : IMarshaller<SharedFramework> {
        override val _type: KClass<SharedFramework> = SharedFramework::class
        override val id: RdId get() = RdId(3914528795984894817L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SharedFramework {
            val name = buffer.readString()
            val version = buffer.readString()
            return SharedFramework(name, version)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SharedFramework) {
            buffer.writeString(value.name)
            buffer.writeString(value.version)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("SharedFramework (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("version = "); version.print(printer); println()
        }
        printer.print(")")
    }
}

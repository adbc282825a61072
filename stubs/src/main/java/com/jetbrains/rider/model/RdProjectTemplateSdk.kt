// Stand-in for the backend protocol's project template sdk model (struct), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdProjectTemplateSdk (
    val name: String,
    val version: String
) : IPrintable {
    companion object : IMarshaller<RdProjectTemplateSdk> {
        override val _type: KClass<RdProjectTemplateSdk> = RdProjectTemplateSdk::class
        override val id: RdId get() = RdId(-135587899545674326L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectTemplateSdk {
            val name = buffer.readString()
            val version = buffer.readString()
            return RdProjectTemplateSdk(name, version)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectTemplateSdk) {
            buffer.writeString(value.name)
            buffer.writeString(value.version)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdProjectTemplateSdk (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("version = "); version.print(printer); println()
        }
        printer.print(")")
    }
}

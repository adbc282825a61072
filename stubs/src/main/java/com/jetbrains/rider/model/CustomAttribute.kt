// Stand-in for the backend protocol's custom attribute model (struct), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class CustomAttribute (
    val name: String,
    val value: String
) : IPrintable {
    companion object : IMarshaller<CustomAttribute> {
        override val _type: KClass<CustomAttribute> = CustomAttribute::class
        override val id: RdId get() = RdId(-2472906236938881036L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CustomAttribute {
            val name = buffer.readString()
            val value = buffer.readString()
            return CustomAttribute(name, value)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CustomAttribute) {
            buffer.writeString(value.name)
            buffer.writeString(value.value)
        }
    }

    /**
     * Unlike rd's generated models, whose toString goes through print, this stub keeps the data
     * class default toString.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("CustomAttribute (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("value = "); value.print(printer); println()
        }
        printer.print(")")
    }
}

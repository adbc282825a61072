// Stand-in for the backend protocol's template id model (struct), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class TemplateId (
    val type: String,
    val id: String
) : IPrintable {
    companion object : IMarshaller<TemplateId> {
        override val _type: KClass<TemplateId> = TemplateId::class
        override val id: RdId get() = RdId(4333316747756935060L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TemplateId {
            val type = buffer.readString()
            val id = buffer.readString()
            return TemplateId(type, id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TemplateId) {
            buffer.writeString(value.type)
            buffer.writeString(value.id)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("TemplateId (")
        printer.indent {
            print("type = "); type.print(printer); println()
            print("id = "); id.print(printer); println()
        }
        printer.print(")")
    }
}

// Stand-in for the backend protocol's inspection model (struct), written like the generated models.
package com.jetbrains.rider.model.staticAnalysis

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class Inspection (
    val id: String,
    val name: String,
    val severity: String
) : IPrintable {
    companion object : IMarshaller<Inspection> {
        override val _type: KClass<Inspection> = Inspection::class
        override val id: RdId get() = RdId(1969792307984666921L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): Inspection {
            val id = buffer.readString()
            val name = buffer.readString()
            val severity = buffer.readString()
            return Inspection(id, name, severity)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Inspection) {
            buffer.writeString(value.id)
            buffer.writeString(value.name)
            buffer.writeString(value.severity)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("Inspection (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("name = "); name.print(printer); println()
            print("severity = "); severity.print(printer); println()
        }
        printer.print(")")
    }
}

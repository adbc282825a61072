// Stand-in for the backend protocol's project id model (struct): the project's protocol id, written like the generated
// models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdProjectId (
    val value: String
) : IPrintable {
    companion object : IMarshaller<RdProjectId> {
        override val _type: KClass<RdProjectId> = RdProjectId::class
        override val id: RdId get() = RdId(979889147180432003L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectId {
            val value = buffer.readString()
            return RdProjectId(value)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectId) {
            buffer.writeString(value.value)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdProjectId (")
        printer.indent {
            print("value = "); value.print(printer); println()
        }
        printer.print(")")
    }
}

// Stand-in for the backend protocol's model of the id of a settings layer.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class LayerId (
    val id: String
) : IPrintable {
    companion object : IMarshaller<LayerId> {
        override val _type: KClass<LayerId> = LayerId::class
        override val id: RdId get() = RdId(-7971727193713449891L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LayerId {
            val id = buffer.readString()
            return LayerId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LayerId) {
            buffer.writeString(value.id)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("LayerId (")
        printer.indent {
            print("id = "); id.print(printer); println()
        }
        printer.print(")")
    }
}

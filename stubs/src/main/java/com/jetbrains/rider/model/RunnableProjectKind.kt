// Stand-in for the backend protocol's runnable project kind model (struct), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RunnableProjectKind (
    val name: String
) : IPrintable {
    companion object : IMarshaller<RunnableProjectKind> {
        override val _type: KClass<RunnableProjectKind> = RunnableProjectKind::class
        override val id: RdId get() = RdId(3939168805027424091L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RunnableProjectKind {
            val name = buffer.readString()
            return RunnableProjectKind(name)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RunnableProjectKind) {
            buffer.writeString(value.name)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RunnableProjectKind (")
        printer.indent {
            print("name = "); name.print(printer); println()
        }
        printer.print(")")
    }
}

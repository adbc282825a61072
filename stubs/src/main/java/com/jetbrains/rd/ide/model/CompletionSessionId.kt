// Stand-in for the IDE's rd model of the id of a completion session: its number and kind.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class CompletionSessionId (
    val id: Int,
    val kind: CompletionSessionKind
) : IPrintable {
    companion object : IMarshaller<CompletionSessionId> {
        override val _type: KClass<CompletionSessionId> = CompletionSessionId::class
        override val id: RdId get() = RdId(6099206735348637870L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompletionSessionId {
            val id = buffer.readInt()
            val kind = buffer.readEnum<CompletionSessionKind>()
            return CompletionSessionId(id, kind)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompletionSessionId) {
            buffer.writeInt(value.id)
            buffer.writeEnum(value.kind)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("CompletionSessionId (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("kind = "); kind.print(printer); println()
        }
        printer.print(")")
    }
}

// Stand-in for the backend protocol's rad dfa attribute model (struct), written like the generated models.
package com.jetbrains.rider.model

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

data class RadDfaAttribute (
    val kind: RadDfaAttrKind,
    val value: String,
    val startOffset: Int,
    val endOffset: Int
) : IPrintable {
    companion object : IMarshaller<RadDfaAttribute> {
        override val _type: KClass<RadDfaAttribute> = RadDfaAttribute::class
        override val id: RdId get() = RdId(-4396736651307061491L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RadDfaAttribute {
            val kind = buffer.readEnum<RadDfaAttrKind>()
            val value = buffer.readString()
            val startOffset = buffer.readInt()
            val endOffset = buffer.readInt()
            return RadDfaAttribute(kind, value, startOffset, endOffset)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadDfaAttribute) {
            buffer.writeEnum(value.kind)
            buffer.writeString(value.value)
            buffer.writeInt(value.startOffset)
            buffer.writeInt(value.endOffset)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RadDfaAttribute (")
        printer.indent {
            print("kind = "); kind.print(printer); println()
            print("value = "); value.print(printer); println()
            print("startOffset = "); startOffset.print(printer); println()
            print("endOffset = "); endOffset.print(printer); println()
        }
        printer.print(")")
    }
}

// Stand-in for the backend protocol's move item data model (struct), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * As a data class its toString gives Kotlin's form, e.g. RdMoveItemData(id=1, path=p), unlike
 * rd-generated models, whose toString renders print on one line.
 */
data class RdMoveItemData (
    val id: Int,
    val path: String
) : IPrintable {
    companion object : IMarshaller<RdMoveItemData> {
        override val _type: KClass<RdMoveItemData> = RdMoveItemData::class
        override val id: RdId get() = RdId(-1072331560390343856L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdMoveItemData {
            val id = buffer.readInt()
            val path = buffer.readString()
            return RdMoveItemData(id, path)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMoveItemData) {
            buffer.writeInt(value.id)
            buffer.writeString(value.path)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdMoveItemData (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("path = "); path.print(printer); println()
        }
        printer.print(")")
    }
}

// Stand-in for the IDE's rd model of an error the backend found: its offset and text.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Holds an offset and a text. They are written as an int and then a string, read back in that same
 * order, and printed one field per line.
 */
data class BackendError (
    val offset: Int,
    val text: String
) : IPrintable {
    companion object : IMarshaller<BackendError> {
        override val _type: KClass<BackendError> = BackendError::class
        override val id: RdId get() = RdId(-2676918696430519351L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BackendError {
            val offset = buffer.readInt()
            val text = buffer.readString()
            return BackendError(offset, text)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BackendError) {
            buffer.writeInt(value.offset)
            buffer.writeString(value.text)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("BackendError (")
        printer.indent {
            print("offset = "); offset.print(printer); println()
            print("text = "); text.print(printer); println()
        }
        printer.print(")")
    }
}

// Stand-in for the IDE's rd model of rich text (a tooltip, a description) sent over the protocol: its plain text here.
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
 * toString here is the data class's own (RichTextModel(text=...)), unlike the generated rd
 * structs, which print the value through PrettyPrinter on one line.
 */
data class RichTextModel (
    val text: String
) : IPrintable {
    companion object : IMarshaller<RichTextModel> {
        override val _type: KClass<RichTextModel> = RichTextModel::class
        override val id: RdId get() = RdId(-8036296610319094361L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RichTextModel {
            val text = buffer.readString()
            return RichTextModel(text)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RichTextModel) {
            buffer.writeString(value.text)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RichTextModel (")
        printer.indent {
            print("text = "); text.print(printer); println()
        }
        printer.print(")")
    }
}

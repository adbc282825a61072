/*
 * Carries the three strings of an edit-text dialog request, written and read as three strings in
 * field order.
 */
package com.jetbrains.rider.model.dialog

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * The backend's request to edit a text in a dialog: its title, the field's label and the text it starts from.
 */
data class EditTextRequest (
    val title: String,
    val label: String,
    val initialValue: String
) : IPrintable {
    companion object : IMarshaller<EditTextRequest> {
        override val _type: KClass<EditTextRequest> = EditTextRequest::class
        /**
         * Identifies this marshaller; the literal has no L suffix but is still a Long because it
         * lies outside the Int range.
         */
        override val id: RdId get() = RdId(-4529376021857702716)

        /**
         * Reads title, label and initialValue in that order, the same order write uses; the
         * strings are positional, so a swapped pair would load silently into the wrong fields.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): EditTextRequest  {
            val title = buffer.readString()
            val label = buffer.readString()
            val initialValue = buffer.readString()
            return EditTextRequest(title, label, initialValue)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: EditTextRequest)  {
            buffer.writeString(value.title)
            buffer.writeString(value.label)
            buffer.writeString(value.initialValue)
        }
    }

    /**
     * Prints each field on its own indented line for diagnostics; this is not the wire form.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("EditTextRequest (")
        printer.indent {
            print("title = "); title.print(printer); println()
            print("label = "); label.print(printer); println()
            print("initialValue = "); initialValue.print(printer); println()
        }
        printer.print(")")
    }
}

/*
 * Wraps the single text string to be validated, marshalled as that one string with nothing around
 * it.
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
 * Asks the backend whether the text typed in an edit-text dialog is valid; the answer is an
 * [EditTextRequestValidationResponse].
 */
data class EditTextRequestValidationRequest (
    val text: String
) : IPrintable {
    companion object : IMarshaller<EditTextRequestValidationRequest> {
        override val _type: KClass<EditTextRequestValidationRequest> = EditTextRequestValidationRequest::class
        /**
         * The literal lies beyond the Int range, so Kotlin types it as a Long without an L suffix.
         */
        override val id: RdId get() = RdId(4723964758668139608)

        /**
         * Read and write each handle exactly one string, so an empty text round-trips as an empty
         * string rather than as null.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): EditTextRequestValidationRequest  {
            val text = buffer.readString()
            return EditTextRequestValidationRequest(text)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: EditTextRequestValidationRequest)  {
            buffer.writeString(value.text)
        }
    }

    /**
     * Prints the text on one indented line inside the type name's parentheses.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("EditTextRequestValidationRequest (")
        printer.indent {
            print("text = "); text.print(printer); println()
        }
        printer.print(")")
    }
}

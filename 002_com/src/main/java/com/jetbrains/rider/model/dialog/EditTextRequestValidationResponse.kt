/*
 * Wraps a single nullable error string as a data class and passes it over the rd protocol through
 * the companion marshaller, which writes and reads only that one nullable field. Equality and
 * hashing are generated from it, and print renders it as an indented one-field block.
 */
package com.jetbrains.rider.model.dialog

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class EditTextRequestValidationResponse (
    val error: String?
) : IPrintable {
    
    companion object : IMarshaller<EditTextRequestValidationResponse> {
        override val _type: KClass<EditTextRequestValidationResponse> = EditTextRequestValidationResponse::class
        override val id: RdId get() = RdId(4723964758668139615)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): EditTextRequestValidationResponse  {
            // The buffer records whether a value is present before the string itself, so a null
            // error comes back as null.
            val error = buffer.readNullable { buffer.readString() }
            return EditTextRequestValidationResponse(error)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: EditTextRequestValidationResponse)  {
            buffer.writeNullable(value.error) { buffer.writeString(it) }
        }
        
        
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("EditTextRequestValidationResponse (")
        printer.indent {
            print("error = "); error.print(printer); println()
        }
        printer.print(")")
    }
}

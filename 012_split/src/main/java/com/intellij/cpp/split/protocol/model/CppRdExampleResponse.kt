/*
 * Holds the single Int returned by CppDumbModel's call, and its companion serves as the marshaller
 * for it. write and read handle only the number field, so a value written is read back with the
 * same number. print renders the value as a small indented block.
 */
package com.intellij.cpp.split.protocol.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class CppRdExampleResponse (
    val number: Int
) : IPrintable {
    //companion
    
    companion object : IMarshaller<CppRdExampleResponse> {
        override val _type: KClass<CppRdExampleResponse> = CppRdExampleResponse::class
        /**
         * Builds a new RdId from the same constant on each access; this constant differs from the
         * request type's id.
         */
        override val id: RdId get() = RdId(8841110128619226249L)
        
        /**
         * Reads exactly one Int, matching write; a new field must be added to both methods in the
         * same position.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CppRdExampleResponse  {
            val number = buffer.readInt()
            return CppRdExampleResponse(number)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CppRdExampleResponse)  {
            buffer.writeInt(value.number)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // For CppRdExampleResponse(7) this prints the header, then an indented "number = 7" line,
        // then the closing parenthesis.
        printer.println("CppRdExampleResponse (")
        printer.indent {
            print("number = "); number.print(printer); println()
        }
        printer.print(")")
    }
}

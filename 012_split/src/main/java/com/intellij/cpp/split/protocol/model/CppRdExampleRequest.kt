/*
 * Holds the single Int sent as the request of CppDumbModel's call, and its companion serves as the
 * marshaller for it. write and read handle only the number field, so a value written is read back
 * with the same number. print renders the value as a small indented block.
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

data class CppRdExampleRequest (
    val number: Int
) : IPrintable {
    //companion
    
    companion object : IMarshaller<CppRdExampleRequest> {
        override val _type: KClass<CppRdExampleRequest> = CppRdExampleRequest::class
        /**
         * Builds a new RdId from the same constant on each access; this constant differs from the
         * response type's id.
         */
        override val id: RdId get() = RdId(880253361363736903L)
        
        /**
         * Reads exactly one Int, matching write; a new field must be added to both methods in the
         * same position.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CppRdExampleRequest  {
            val number = buffer.readInt()
            return CppRdExampleRequest(number)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CppRdExampleRequest)  {
            buffer.writeInt(value.number)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // For CppRdExampleRequest(5) this prints the header, then an indented "number = 5" line,
        // then the closing parenthesis.
        printer.println("CppRdExampleRequest (")
        printer.indent {
            print("number = "); number.print(printer); println()
        }
        printer.print(")")
    }
}

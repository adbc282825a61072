/*
 * CodeSymbolsResult is an immutable result that carries one optional symbol code string, with a
 * marshaller that sends it between rd peers and a pretty printer for diagnostics.
 */
package com.jetbrains.rider.model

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

data class CodeSymbolsResult (
    val symbolCode: String?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<CodeSymbolsResult> {
        override val _type: KClass<CodeSymbolsResult> = CodeSymbolsResult::class
        
        /**
         * This fixed id is the type key both peers use to select this marshaller.
         */
        @Suppress("UNCHECKED_CAST")
        override val id: RdId get() = RdId(2866807854696248600)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeSymbolsResult  {
            // readNullable first reads a presence flag and reads the string only when the flag is
            // set, so a null written by write reads back as null.
            val symbolCode = buffer.readNullable { buffer.readString() }
            return CodeSymbolsResult(symbolCode)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeSymbolsResult)  {
            // Writing null emits only the absent flag and no string, mirroring the read above.
            buffer.writeNullable(value.symbolCode) { buffer.writeString(it) }
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("CodeSymbolsResult (")
        printer.indent {
            print("symbolCode = "); symbolCode.print(printer); println()
        }
        printer.print(")")
    }
}

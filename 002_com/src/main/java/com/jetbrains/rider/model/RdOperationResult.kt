/*
 * Reports whether an operation succeeded, together with optional error text. The companion
 * marshaller writes it as a boolean followed by a nullable string. The secondary constructor sets
 * error to null, so a result built from just a flag writes an absent string after the boolean.
 * read takes the two values in write order, and print shows both in an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdOperationResult (
    val success: Boolean,
    val error: String?
) : IPrintable {
    /** A result with no error text, as the VFS write actions give it. */
    constructor(success: Boolean) : this(success, null)

    //companion
    
    companion object : IMarshaller<RdOperationResult> {
        override val _type: KClass<RdOperationResult> = RdOperationResult::class
        override val id: RdId get() = RdId(8454171289417279487L)
        
        @Suppress("UNUSED_VARIABLE")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdOperationResult  {
            // The boolean must be read first because write puts it before the nullable error.
            // Swapping the two reads would misinterpret the buffer.
            val success = buffer.readBool()
            val error = buffer.readNullable { buffer.readString() }
            return RdOperationResult(success, error)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdOperationResult)  {
            buffer.writeBool(value.success)
            buffer.writeNullable(value.error) { buffer.writeString(it) }
        }
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdOperationResult (")
        printer.indent {
            print("success = "); success.print(printer); println()
            print("error = "); error.print(printer); println()
        }
        printer.print(")")
    }
}

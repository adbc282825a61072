/*
 * Carries the outcome of a C# null-checking validation as a validity flag and an optional message,
 * sent over the rd protocol as a plain value. The companion marshaller writes the flag and then
 * the nullable message, and read consumes them in the same order. Unlike a bindable entity, no id
 * is written or read, so equal field values give equal objects.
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

@Suppress("EXPERIMENTAL_API_USAGE","EXPERIMENTAL_UNSIGNED_LITERALS","PackageDirectoryMismatch","UnusedImport","unused","LocalVariableName","CanBeVal","PropertyName","EnumEntryName","ClassName")
data class CSharpNullCheckingValidationResult (
    val isValid: Boolean,
    val message: String?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<CSharpNullCheckingValidationResult> {
        override val _type: KClass<CSharpNullCheckingValidationResult> = CSharpNullCheckingValidationResult::class
        
        @Suppress("UNCHECKED_CAST")
        override val id: RdId get() = RdId(4629821163532179697L)
        
        /**
         * The boolean must be read before the message because write emits it first.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CSharpNullCheckingValidationResult  {
            val isValid = buffer.readBool()
            // readNullable reads a presence marker first and calls the string reader only when a
            // value was written, so a null message comes back as null.
            val message = buffer.readNullable { buffer.readString() }
            return CSharpNullCheckingValidationResult(isValid, message)
        }
        
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CSharpNullCheckingValidationResult)  {
            buffer.writeBool(value.isValid)
            // writeNullable writes the presence marker that read expects, then the string only
            // when the message is not null.
            buffer.writeNullable(value.message) { buffer.writeString(it) }
        }
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Both fields are printed on their own lines inside the indent block, with the closing
        // parenthesis written after it.
        printer.println("CSharpNullCheckingValidationResult (")
        printer.indent {
            print("isValid = "); isValid.print(printer); println()
            print("message = "); message.print(printer); println()
        }
        printer.print(")")
    }
}

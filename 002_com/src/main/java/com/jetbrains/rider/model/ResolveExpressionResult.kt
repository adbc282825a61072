/*
 * Holds the outcome of resolving an expression: a text range plus two optional strings, the
 * expression and its display text. The companion marshaller writes the range first, then a
 * presence flag and value for each string, and read consumes them in that same order. equals,
 * hashCode and print all cover all three fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.RdTextRange
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

import kotlin.reflect.KClass

data class ResolveExpressionResult (
    val textRange: com.jetbrains.rd.ide.model.RdTextRange,
    val expression: String?,
    val displayText: String?
) : IPrintable {
    
    /**
     * Read and write must agree on field order and on the presence flags, or the two strings would
     * be swapped or misread.
     */
    companion object : IMarshaller<ResolveExpressionResult> {
        override val _type: @org.jetbrains.annotations.NotNull KClass<com.jetbrains.rider.model.ResolveExpressionResult> = ResolveExpressionResult::class
        override val id: RdId get() = RdId(3615585407405249870)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ResolveExpressionResult  {
            return ResolveExpressionResult(
                com.jetbrains.rd.ide.model.RdTextRange.read(ctx, buffer),
                if (buffer.readBoolean()) buffer.readString() else null,
                if (buffer.readBoolean()) buffer.readString() else null
            )
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ResolveExpressionResult)  {
            com.jetbrains.rd.ide.model.RdTextRange.write(ctx, buffer, value.textRange)
            // writeNullable emits the flag that read checks with readBoolean before it calls
            // readString.
            buffer.writeNullable(value.expression) { buffer.writeString(it) }
            buffer.writeNullable(value.displayText) { buffer.writeString(it) }
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as ResolveExpressionResult
        return textRange == other.textRange &&
        expression == other.expression &&
        displayText == other.displayText
    }
    /**
     * Null strings add 0, so a result with both strings null hashes as (textRange.hashCode() * 31)
     * * 31.
     */
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + textRange.hashCode()
        __r = __r*31 + if (expression != null) expression.hashCode() else 0
        __r = __r*31 + if (displayText != null) displayText.hashCode() else 0
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("ResolveExpressionResult (")
        printer.indent {
            print("textRange = "); textRange.print(printer); println()
            // expression and displayText may be null here, and print is called on them through the
            // nullable receiver.
            print("expression = "); expression.print(printer); println()
            print("displayText = "); displayText.print(printer); println()
        }
        printer.print(")")
    }
}

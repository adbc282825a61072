/*
 * Wraps an optional TextControlId for the rd protocol. It is written as a presence flag, followed
 * when present by a polymorphic value, so the concrete subtype of TextControlId is recovered on
 * read through ctx.serializers. equals, hashCode and print each treat the single field as
 * nullable.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class TextControlEntry (
val textControlId: TextControlId?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<TextControlEntry> {
        override val _type: KClass<TextControlEntry> = TextControlEntry::class
        override val id: RdId get() = RdId(-1118999161161875179)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TextControlEntry  {
            // The leading boolean decides the case: false yields null without reading further, and
            // true reads a polymorphic value with TextControlId as the declared type, then casts
            // it back.
            val textControlId = if (buffer.readBoolean()) ctx.serializers.readPolymorphic(ctx, buffer, TextControlId) as TextControlId? else null
            return TextControlEntry(textControlId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TextControlEntry)  {
            // writeNullable emits the presence flag that read consumes first; the value itself
            // goes through writePolymorphic so its concrete type travels with it.
            buffer.writeNullable(value.textControlId) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as TextControlEntry
        
        // Equality is delegated to the TextControlId's own equals, so two entries that both hold
        // null are equal.
        if (textControlId != other.textControlId) return false
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Kotlin's nullable hashCode returns 0 for null, so an empty entry hashes to 0.
        __r = __r*31 + textControlId.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("TextControlEntry (")
        printer.indent {
            print("textControlId = "); textControlId.print(printer); println()
        }
        printer.print(")")
    }
}

/*
 * Carries a request to complete an item in a completion session: the editor id, the session
 * number, the completion data and an optional speculative patch. The companion marshaller writes
 * and reads these fields in one fixed order, with the editor id written polymorphically and the
 * patch behind a null marker. equals, hashCode and print all walk the same four fields in that
 * same order.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RiderCompleteItemRequest (
    val editorId: TextControlId,
    val sessionId: Int,
    val completionData: ItemCompletionData,
    val speculativePatch: RdPatch?
) : RdRequest() {
    //companion
    
    companion object : IMarshaller<RiderCompleteItemRequest> {
        override val _type: KClass<RiderCompleteItemRequest> = RiderCompleteItemRequest::class
        /**
         * A constant marshaller id for this type, rebuilt on each get from the same literal.
         */
        override val id: RdId get() = RdId(-2861844348209855652)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RiderCompleteItemRequest  {
            // Fields are read in exactly the order write emits them; changing the order in only
            // one of the two methods would misread every later field.
            val editorId = ctx.serializers.readPolymorphic<TextControlId>(ctx, buffer, TextControlId)
            val sessionId = buffer.readInt()
            val completionData = ItemCompletionData.read(ctx, buffer)
            // readNullable consumes the marker that writeNullable emitted and calls RdPatch.read
            // only when a patch follows it.
            val speculativePatch = buffer.readNullable { RdPatch.read(ctx, buffer) }
            return RiderCompleteItemRequest(editorId, sessionId, completionData, speculativePatch)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RiderCompleteItemRequest)  {
            ctx.serializers.writePolymorphic(ctx, buffer, value.editorId)
            buffer.writeInt(value.sessionId)
            ItemCompletionData.write(ctx, buffer, value.completionData)
            buffer.writeNullable(value.speculativePatch) { patch -> RdPatch.write(ctx, buffer, patch)}
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing exact classes keeps an instance from equalling a subclass instance, even when
        // all fields match.
        if (other == null || other::class != this::class) return false
        
        other as RiderCompleteItemRequest
        
        if (editorId != other.editorId) return false
        if (sessionId != other.sessionId) return false
        if (completionData != other.completionData) return false
        if (speculativePatch != other.speculativePatch) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Folds each field in with factor 31, with a null patch adding 0; for example, hashes 1, 2
        // and 3 with no patch give ((1*31+2)*31+3)*31 = 31806.
        var __r = 0
        __r = __r*31 + editorId.hashCode()
        __r = __r*31 + sessionId.hashCode()
        __r = __r*31 + completionData.hashCode()
        __r = __r*31 + if (speculativePatch != null) speculativePatch.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RiderCompleteItemRequest (")
        printer.indent {
            print("editorId = "); editorId.print(printer); println()
            print("sessionId = "); sessionId.print(printer); println()
            print("completionData = "); completionData.print(printer); println()
            print("speculativePatch = "); speculativePatch.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString(): String  {
        // The single-line printer reuses print, so toString shows the same fields without line
        // breaks.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}

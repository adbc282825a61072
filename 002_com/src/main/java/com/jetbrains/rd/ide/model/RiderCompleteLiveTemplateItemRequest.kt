/*
 * Carries a request to complete a live template item in a given editor, where the completion data
 * may be absent. Its companion marshaller reads and writes the editor id polymorphically, followed
 * by the nullable completion data. equals, hashCode, print and toString all derive from those two
 * fields.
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

class RiderCompleteLiveTemplateItemRequest (
    val editorId: TextControlId,
    val completionData: ItemCompletionData?
) : RdRequest() {
    //companion
    
    companion object : IMarshaller<RiderCompleteLiveTemplateItemRequest> {
        override val _type: KClass<RiderCompleteLiveTemplateItemRequest> = RiderCompleteLiveTemplateItemRequest::class
        override val id: RdId get() = RdId(-5453968328629496330)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RiderCompleteLiveTemplateItemRequest  {
            val editorId = ctx.serializers.readPolymorphic<TextControlId>(ctx, buffer, TextControlId)
            // When write stored null here, readNullable returns null without calling
            // ItemCompletionData.read, so the constructor receives null completion data.
            val completionData = buffer.readNullable { ItemCompletionData.read(ctx, buffer) }
            return RiderCompleteLiveTemplateItemRequest(editorId, completionData)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RiderCompleteLiveTemplateItemRequest)  {
            ctx.serializers.writePolymorphic(ctx, buffer, value.editorId)
            // The order of these two writes must match the two reads above; the lambda runs only
            // for non-null completion data.
            buffer.writeNullable(value.completionData) { itemCompletionData -> ItemCompletionData.write(ctx, buffer, itemCompletionData)}
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Exact class comparison means subclasses never compare equal to this type.
        if (other == null || other::class != this::class) return false
        
        other as RiderCompleteLiveTemplateItemRequest
        
        if (editorId != other.editorId) return false
        if (completionData != other.completionData) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + editorId.hashCode()
        // Absent completion data contributes 0, so a request with null data hashes to
        // editorId.hashCode()*31.
        __r = __r*31 + if (completionData != null) completionData.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RiderCompleteLiveTemplateItemRequest (")
        printer.indent {
            print("editorId = "); editorId.print(printer); println()
            print("completionData = "); completionData.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString(): String  {
        // The single-line printer lets toString reuse print while keeping the result on one line.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}

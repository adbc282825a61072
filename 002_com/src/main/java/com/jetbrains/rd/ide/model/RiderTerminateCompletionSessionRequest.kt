/*
 * Request carrying the editor's TextControlId and an optional completion session id. Its
 * marshaller writes the editor id polymorphically and then the session id as a nullable Int, and
 * read takes them back in that order. equals and hashCode compare both fields by value, and
 * toString renders the single-line form of print.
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

class RiderTerminateCompletionSessionRequest (
    val editorId: TextControlId,
    val sessionId: Int?
) : RdRequest() {
    //companion
    
    companion object : IMarshaller<RiderTerminateCompletionSessionRequest> {
        override val _type: KClass<RiderTerminateCompletionSessionRequest> = RiderTerminateCompletionSessionRequest::class
        
        @Suppress("UNCHECKED_CAST") 
        override val id: RdId get() = RdId(-9150261313021564881)
        
        /**
         * The editor id must come first because write emits it first. The polymorphic read
         * recovers whichever TextControlId subtype was written.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RiderTerminateCompletionSessionRequest  {
            val editorId = ctx.serializers.readPolymorphic<TextControlId>(ctx, buffer, TextControlId)
            // readNullable handles the null marker, so a missing session id comes back as null
            // rather than as a number.
            val sessionId = buffer.readNullable { buffer.readInt() }
            return RiderTerminateCompletionSessionRequest(editorId, sessionId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RiderTerminateCompletionSessionRequest)  {
            ctx.serializers.writePolymorphic(ctx, buffer, value.editorId)
            buffer.writeNullable(value.sessionId) { buffer.writeInt(it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Compares exact runtime classes, so an instance of a subclass never equals an instance of
        // this class.
        if (other == null || other::class != this::class) return false
        
        other as RiderTerminateCompletionSessionRequest
        
        if (editorId != other.editorId) return false
        if (sessionId != other.sessionId) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Folds the fields with factor 31 and uses 0 for a null sessionId. For example, an
        // editorId hash of 2 with sessionId 5 gives 0*31+2 = 2, then 2*31+5 = 67, while a null
        // sessionId gives 62.
        var __r = 0
        __r = __r*31 + editorId.hashCode()
        __r = __r*31 + if (sessionId != null) sessionId.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RiderTerminateCompletionSessionRequest (")
        printer.indent {
            print("editorId = "); editorId.print(printer); println()
            print("sessionId = "); sessionId.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * Reuses print with a single-line printer, so the text matches the multi-line output without
     * the line breaks.
     */
    override fun toString(): String  {
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}

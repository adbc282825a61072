/*
 * An immutable action value with a required string id and two optional messages, serialized by its
 * companion marshaller. write stores actionId and then each message through writeNullable, and
 * read consumes them in the same order. equals and hashCode both cover all three fields, so
 * instances holding equal strings are interchangeable as map keys. toString renders the
 * pretty-print form on a single line.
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

class RdProblemsViewAction (
    val actionId: String,
    val message: String?,
    val actionNotFoundMessage: String?
) : RdProblemsViewActionBase()  {
    //companion
    
    companion object : IMarshaller<RdProblemsViewAction> {
        override val _type: KClass<RdProblemsViewAction> = RdProblemsViewAction::class
        override val id: RdId get() = RdId(-2961947683091578732)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProblemsViewAction  {
            // actionId is read as a plain string with no presence marker; each message goes
            // through readNullable, which pairs with the marker that writeNullable emits.
            val actionId = buffer.readString()
            val message = buffer.readNullable { buffer.readString() }
            val actionNotFoundMessage = buffer.readNullable { buffer.readString() }
            return RdProblemsViewAction(actionId, message, actionNotFoundMessage)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProblemsViewAction)  {
            buffer.writeString(value.actionId)
            buffer.writeNullable(value.message) { buffer.writeString(it) }
            buffer.writeNullable(value.actionNotFoundMessage) { buffer.writeString(it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Exact runtime classes are compared, so an instance of another RdProblemsViewActionBase
        // subclass never equals this one, even when its fields match.
        if (other == null || other::class != this::class) return false
        
        other as RdProblemsViewAction
        
        if (actionId != other.actionId) return false
        if (message != other.message) return false
        if (actionNotFoundMessage != other.actionNotFoundMessage) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + actionId.hashCode()
        // A null field adds 0. With both messages null, the result is actionId.hashCode() * 961
        // (0*31+h, then *31, then *31).
        __r = __r*31 + if (message != null) message.hashCode() else 0
        __r = __r*31 + if (actionNotFoundMessage != null) actionNotFoundMessage.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdProblemsViewAction (")
        printer.indent {
            print("actionId = "); actionId.print(printer); println()
            print("message = "); message.print(printer); println()
            print("actionNotFoundMessage = "); actionNotFoundMessage.print(printer); println()
        }
        printer.print(")")
    }

    /**
     * toString reuses print with a single-line printer, so it stays in step with any change to
     * print.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}

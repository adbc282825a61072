/*
 * Carries a message that names an action by a string id, along with int, string and boolean
 * context-value arrays and an optional context-menu value. A companion marshaller writes and reads
 * these fields in a fixed order. The class is a data class, yet equals and hashCode are written
 * out by hand so that the arrays are compared by their contents rather than by reference. print
 * gives an indented tree for PrettyPrinter.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readArray
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeArray
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class ActionMessage (
    val id: String,
    val intContextValues: Array<IntContextVal>,
    val stringContextValues: Array<StringContextVal>,
    val booleanContextValues: Array<BooleanContextVal>,
    val contextMenuValues: ContextMenuValue?
) : IPrintable
{
    companion object : IMarshaller<ActionMessage> {
        override val _type: KClass<ActionMessage> = ActionMessage::class
        /**
         * This companion id is the RdId type key and is separate from the instance property id,
         * which is the action's String.
         */
        override val id: RdId get() = RdId(1236016556836583326)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ActionMessage  {
            // Inside read, this local id shadows the companion's RdId id and holds the message's
            // string id.
            val id = buffer.readString()
            // Each array's elements are read by that element type's own marshaller. The order int,
            // string, boolean must match write, because a swap would decode one type's bytes as
            // another's.
            val intContextValues = buffer.readArray { IntContextVal.read(ctx, buffer) }
            val stringContextValues = buffer.readArray { StringContextVal.read(ctx, buffer) }
            val booleanContextValues = buffer.readArray { BooleanContextVal.read(ctx, buffer) }
            // The context-menu value goes through ContextMenuValue's own read rather than the
            // polymorphic ctx.serializers path that ActionDescriptionModel uses for its icon.
            val contextMenuValues = buffer.readNullable { ContextMenuValue.read(ctx, buffer) }
            return ActionMessage(id, intContextValues, stringContextValues, booleanContextValues, contextMenuValues)
        }
        
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ActionMessage)  {
            buffer.writeString(value.id)
            buffer.writeArray(value.intContextValues) { IntContextVal.write(ctx, buffer, it) }
            buffer.writeArray(value.stringContextValues) { StringContextVal.write(ctx, buffer, it) }
            buffer.writeArray(value.booleanContextValues) { BooleanContextVal.write(ctx, buffer, it) }
            buffer.writeNullable(value.contextMenuValues) { ContextMenuValue.write(ctx, buffer, it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // The exact class match keeps a subclass from comparing equal to an ActionMessage.
        if (other == null || other::class != this::class) return false
        
        other as ActionMessage
        
        if (id != other.id) return false
        // contentDeepEquals compares the arrays element by element. With reference comparison, two
        // messages read from the same bytes would be unequal, because each read builds new arrays.
        if (!intContextValues.contentDeepEquals(other.intContextValues)) return false
        if (!stringContextValues.contentDeepEquals(other.stringContextValues)) return false
        if (!booleanContextValues.contentDeepEquals(other.booleanContextValues)) return false
        if (contextMenuValues != other.contextMenuValues) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + id.hashCode()
        // contentDeepHashCode agrees with contentDeepEquals, so messages whose arrays hold equal
        // elements hash to the same value, even when the array objects differ.
        __r = __r*31 + intContextValues.contentDeepHashCode()
        __r = __r*31 + stringContextValues.contentDeepHashCode()
        __r = __r*31 + booleanContextValues.contentDeepHashCode()
        __r = __r*31 + if (contextMenuValues != null) contextMenuValues.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // toString is not routed through this method here, so it remains the one the data class
        // generates.
        printer.println("ActionMessage (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("intContextValues = "); intContextValues.print(printer); println()
            print("stringContextValues = "); stringContextValues.print(printer); println()
            print("booleanContextValues = "); booleanContextValues.print(printer); println()
            print("contextMenuValues = "); contextMenuValues.print(printer); println()
        }
        printer.print(")")
    }
}

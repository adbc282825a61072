/*
 * Holds one completion entry: a value string and an optional description. It has no reactive
 * members, so nothing is added to bindableChildren. The companion marshaller writes the id, the
 * value, then the description through writeNullable, and read mirrors that order. Unlike the other
 * models, its constructor is public and takes the data directly.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdEditPropertyCompletionItem (
    val value: String,
    val description: String?
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RdEditPropertyCompletionItem> {
        override val _type: KClass<RdEditPropertyCompletionItem> = RdEditPropertyCompletionItem::class
        /**
         * Built from a constant on each access; read and write do not use it.
         */
        override val id: RdId get() = RdId(-6976179271558175117L)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertyCompletionItem {
            val _id = RdId.read(buffer)
            val value = buffer.readString()
            // readNullable pairs with writeNullable below, so a null description comes back as
            // null and not as a string.
            val description = buffer.readNullable { buffer.readString() }
            // withId gives the item the RdId read first; the cast is needed because withId returns
            // the base type.
            return RdEditPropertyCompletionItem(value, description).withId(_id) as RdEditPropertyCompletionItem
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertyCompletionItem) {
            value.rdid.write(buffer)
            buffer.writeString(value.value)
            // value is written before description, so read must take the plain string first.
            buffer.writeNullable(value.description) { buffer.writeString(it) }
        }
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdEditPropertyCompletionItem (")
        printer.indent {
            print("value = "); value.print(printer); println()
            print("description = "); description.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdEditPropertyCompletionItem   {
        // Both fields are immutable strings, so the copy reuses them; the copy gets no id.
        return RdEditPropertyCompletionItem(
            value,
            description
        )
    }
}

/*
 * Describes one entry that can be added as a reference, in an rd protocol model. It holds two
 * integer ids, a presentation string, an optional error text, an optional path and a kind from
 * RdAddReferenceItemType. The companion marshaller writes these six fields to an AbstractBuffer in
 * a fixed sequence and reads them back in that same sequence. Both sides of the connection
 * therefore depend on the order staying as it is. Value equality, hashing and pretty printing are
 * written out by hand over the same six fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdAddReferenceItem (
    val id: kotlin.Int,
    val groupId: kotlin.Int,
    val presentation: kotlin.String,
    val error: kotlin.String?,
    val path: kotlin.String?,
    val type: RdAddReferenceItemType
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdAddReferenceItem> {
        override val _type: KClass<RdAddReferenceItem> = RdAddReferenceItem::class
        /**
         * The getter returns an RdId built from one fixed constant on each access. This constant
         * is separate from the instance's own Int id property.
         */
        override val id: RdId get() = RdId(6500609954714665378)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdAddReferenceItem  {
            val id = buffer.readInt() //  kotlin.Int
            val groupId = buffer.readInt() //  kotlin.Int
            val presentation = buffer.readString() //  kotlin.String
            // error and path are each wrapped in the nullable pair, so either one can be absent
            // without shifting the fields after it.
            val error = buffer.readNullable { buffer.readString() } //  kotlin.String
            val path = buffer.readNullable { buffer.readString() } //  kotlin.String
            // The enum is read last, matching writeEnum at the end of write.
            val type = buffer.readEnum<RdAddReferenceItemType>() //  RdAddReferenceItemType
            return RdAddReferenceItem(id, groupId, presentation, error, path, type)
        }
        
        /**
         * The order here mirrors read: the two ints, the presentation, error, path, then type.
         * Reordering one side alone corrupts decoding.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdAddReferenceItem)  {
            buffer.writeInt(value.id) //  kotlin.Int
            buffer.writeInt(value.groupId) //  kotlin.Int
            buffer.writeString(value.presentation) //  kotlin.String
            buffer.writeNullable(value.error) { buffer.writeString(it) } //  kotlin.String
            buffer.writeNullable(value.path) { buffer.writeString(it) } //  kotlin.String
            buffer.writeEnum(value.type) //  RdAddReferenceItemType
        }
        
        
    }
         
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as RdAddReferenceItem
        
        // Inside instance members, id resolves to the Int property rather than the companion's
        // RdId.
        if (id != other.id) return false
        if (groupId != other.groupId) return false
        if (presentation != other.presentation) return false
        if (error != other.error) return false
        if (path != other.path) return false
        if (type != other.type) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + id.hashCode()
        __r = __r*31 + groupId.hashCode()
        __r = __r*31 + presentation.hashCode()
        // Each nullable string adds 0 when null. So two items that differ only in which of error
        // or path is null can still get different hashes from their position in the chain.
        __r = __r*31 + if (error != null) error.hashCode() else 0
        __r = __r*31 + if (path != null) path.hashCode() else 0
        // The enum's hashCode comes from Java's Enum, which uses identity hashing. So this total
        // can differ between processes even for equal field values.
        __r = __r*31 + type.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdAddReferenceItem (")
        // Each field is printed on its own indented line, and the closing parenthesis follows at
        // the outer level.
        printer.indent {
            print("id = "); id.print(printer); println()
            print("groupId = "); groupId.print(printer); println()
            print("presentation = "); presentation.print(printer); println()
            print("error = "); error.print(printer); println()
            print("path = "); path.print(printer); println()
            print("type = "); type.print(printer); println()
        }
        printer.print(")")
    }
}

/*
 * Describes a change to one named property of the item with a given integer id, and allows the new
 * value to be null. It also supplies the wire marshaller, equality, hash and pretty printing.
 * Fields travel in declaration order: id, name, then the optional value. Read must consume them in
 * the same order that write emits them.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdUpdatePropertyData (
    val itemId: Int,
    val propertyName: String,
    val propertyValue: String?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdUpdatePropertyData> {
        override val _type: KClass<RdUpdatePropertyData> = RdUpdatePropertyData::class
        override val id: RdId get() = RdId(-4009048159995312883)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUpdatePropertyData {
            val itemId = buffer.readInt()
            val propertyName = buffer.readString()
            // The value is the only optional field, and this readNullable pairs with the
            // writeNullable call in write. Changing one side alone puts the buffer out of step for
            // whatever is read after this object.
            val propertyValue = buffer.readNullable { buffer.readString() }
            return RdUpdatePropertyData(itemId, propertyName, propertyValue)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUpdatePropertyData) {
            buffer.writeInt(value.itemId)
            buffer.writeString(value.propertyName)
            buffer.writeNullable(value.propertyValue) { buffer.writeString(it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as RdUpdatePropertyData
        
        // Compares field by field; propertyValue uses Kotlin's null-safe !=, so two null values
        // count as equal.
        if (itemId != other.itemId) return false
        if (propertyName != other.propertyName) return false
        if (propertyValue != other.propertyValue) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + itemId.hashCode()
        __r = __r*31 + propertyName.hashCode()
        // A null value contributes 0. For example, itemId 5, a name hashing to h and a null value
        // give ((0*31 + 5)*31 + h)*31 + 0.
        __r = __r*31 + if (propertyValue != null) propertyValue.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdUpdatePropertyData (")
        printer.indent {
            print("itemId = "); itemId.print(printer); println()
            print("propertyName = "); propertyName.print(printer); println()
            print("propertyValue = "); propertyValue.print(printer); println()
        }
        printer.print(")")
    }
}

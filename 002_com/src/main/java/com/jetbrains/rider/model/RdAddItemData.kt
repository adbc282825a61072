/*
 * Describes an add-item request as a value the rd protocol can transfer: a location string, a
 * parent id, an optional relative-position value and a flag for including content. The companion
 * marshaller writes and reads the four fields in one fixed order. relativeTo is sent
 * polymorphically so that its concrete subtype is rebuilt on the reading side. Equality, hashing
 * and printing follow the same field order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdAddItemData (
    val itemLocation: String,
    val parentId: Int,
    val relativeTo: RdCommandRelativeTo?,
    val includeContent: Boolean
) : IPrintable {
    
    companion object : IMarshaller<RdAddItemData> {
        override val _type: KClass<RdAddItemData> = RdAddItemData::class
        override val id: RdId get() = RdId(-3836995321480473031L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdAddItemData  {
            val itemLocation = buffer.readString()
            val parentId = buffer.readInt()
            // readPolymorphic lets the serializers held by ctx choose the concrete subtype, and
            // the cast narrows the result to the declared type. This step must mirror
            // writePolymorphic in write.
            val relativeTo = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, RdCommandRelativeTo.Companion) as RdCommandRelativeTo }
            val includeContent = buffer.readBool()
            return RdAddItemData(itemLocation, parentId, relativeTo, includeContent)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdAddItemData)  {
            buffer.writeString(value.itemLocation)
            buffer.writeInt(value.parentId)
            // Goes through the context's serializers rather than a fixed marshaller, so the
            // subtype identity is written along with its data.
            buffer.writeNullable(value.relativeTo) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeBool(value.includeContent)
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other.javaClass != javaClass) return false
        
        other as RdAddItemData
        
        if (itemLocation != other.itemLocation) return false
        if (parentId != other.parentId) return false
        if (relativeTo != other.relativeTo) return false
        if (includeContent != other.includeContent) return false
        
        return true
    }
    /**
     * Combines the fields with multiplier 31. parentId contributes its own value and
     * includeContent the JVM Boolean hash (1231 for true, 1237 for false). For example, a location
     * hashing to h, parentId 2, a null relativeTo and false gives ((h*31+2)*31+0)*31+1237.
     */
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + itemLocation.hashCode()
        __r = __r*31 + parentId.hashCode()
        __r = __r*31 + (relativeTo?.hashCode() ?: 0)
        __r = __r*31 + includeContent.hashCode()
        return __r
    }
    /**
     * Prints each of the four fields on its own indented line, in the same order used for
     * serialization.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdAddItemData (")
        printer.indent {
            print("itemLocation = "); itemLocation.print(printer); println()
            print("parentId = "); parentId.print(printer); println()
            print("relativeTo = "); relativeTo.print(printer); println()
            print("includeContent = "); includeContent.print(printer); println()
        }
        printer.print(")")
    }
}

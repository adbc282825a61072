/*
 * Describes a template location identified by one integer item id and lets it travel over the rd
 * protocol. The companion marshaller writes and reads exactly that Int, and equality, hashing and
 * printing depend on it alone.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdTemplateNodeLocation (
    val itemId: Int
) : RdTemplateLocation()
{
    companion object : IMarshaller<RdTemplateNodeLocation> {
        override val _type: KClass<RdTemplateNodeLocation> = RdTemplateNodeLocation::class
        
        /**
         * This fixed identifier lets a polymorphic read pick this type. A new RdId is built on
         * each access, but its value never changes.
         */
        override val id: RdId get() = RdId(2181079438757137078)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTemplateNodeLocation  {
            val itemId = buffer.readInt() 
            return RdTemplateNodeLocation(itemId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTemplateNodeLocation)  {
            buffer.writeInt(value.itemId)
        }
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class check means an instance never equals another RdTemplateLocation kind
        // that carries the same item id.
        if (other?.javaClass != this.javaClass) return false
        
        other as RdTemplateNodeLocation
        
        if (itemId != other.itemId) return false
        
        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        // The hash is seeded from 0, so for itemId 7 it is 0*31+7 = 7.
        __r = __r*31 + itemId.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdTemplateNodeLocation (")
        printer.indent {
            print("itemId = "); itemId.print(printer); println()
        }
        printer.print(")")
    }
    // Single-line form of the pretty-printed representation
    override fun toString(): String = PrettyPrinter().singleLine().also { print(it) }.toString()
}

/*
 * Describes a project folder as an immutable value exchanged over an rd protocol connection. It
 * mirrors the file descriptor, but has four boolean flags and no build action. The companion
 * marshaller writes the inherited name and polymorphic location, then the four flags, then the two
 * nullable fields. read consumes them in that same sequence and hands the results to the
 * constructor, whose parameter order differs from the wire order. equals, hashCode and print cover
 * all eight properties.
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
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * name and location go to RdProjectModelItemDescriptor, so they are reachable only through that
 * base class.
 */
class RdProjectFolderDescriptor(
    val isInternal: Boolean,
    val isLinked: Boolean,
    val isAppDesigner: Boolean,
    val allowsNonExistence: Boolean,
    val sortKey: Int?,
    val userData: String?,
    name: String,
    location: RdProjectModelItemLocation
) : RdProjectModelItemDescriptor(name,location)
{
    //companion
    
    companion object : IMarshaller<RdProjectFolderDescriptor> {
        override val _type: KClass<RdProjectFolderDescriptor> = RdProjectFolderDescriptor::class
        /**
         * Each access builds a new RdId from this constant, which identifies this marshaller's
         * type to the serializers.
         */
        override val id: RdId get() = RdId(-5442675647398980527L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectFolderDescriptor  {
            val name = buffer.readString()
            val location = ctx.serializers.readPolymorphic(ctx, buffer, RdProjectModelItemLocation) as RdProjectModelItemLocation
            // The four flags are positional booleans with no names on the wire, so reordering them
            // in write without matching read would silently swap their values.
            val isInternal = buffer.readBool()
            val isLinked = buffer.readBool()
            val isAppDesigner = buffer.readBool()
            val allowsNonExistence = buffer.readBool()
            // readNullable pairs with writeNullable, so a null sortKey or userData comes back as
            // null.
            val sortKey = buffer.readNullable { buffer.readInt() }
            val userData = buffer.readNullable { buffer.readString() }
            // Arguments are reordered here from wire order to constructor order: flags and
            // nullable fields first, name and location last.
            return RdProjectFolderDescriptor(isInternal, isLinked, isAppDesigner, allowsNonExistence, sortKey, userData, name, location)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectFolderDescriptor)  {
            buffer.writeString(value.name)
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
            buffer.writeBool(value.isInternal)
            buffer.writeBool(value.isLinked)
            buffer.writeBool(value.isAppDesigner)
            buffer.writeBool(value.allowsNonExistence)
            buffer.writeNullable(value.sortKey) { buffer.writeInt(it) }
            buffer.writeNullable(value.userData) { buffer.writeString(it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A file descriptor with matching name and location still compares unequal, because the
        // classes differ.
        if (other == null || other::class != this::class) return false
        
        other as RdProjectFolderDescriptor
        
        if (isInternal != other.isInternal) return false
        if (isLinked != other.isLinked) return false
        if (isAppDesigner != other.isAppDesigner) return false
        if (allowsNonExistence != other.allowsNonExistence) return false
        if (sortKey != other.sortKey) return false
        if (userData != other.userData) return false
        if (name != other.name) return false
        if (location != other.location) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + isInternal.hashCode()
        __r = __r*31 + isLinked.hashCode()
        __r = __r*31 + isAppDesigner.hashCode()
        __r = __r*31 + allowsNonExistence.hashCode()
        // Null fields add 0, so a null sortKey and a sortKey of 0 give the same hash while equals
        // tells them apart.
        __r = __r*31 + if (sortKey != null) sortKey.hashCode() else 0
        __r = __r*31 + if (userData != null) userData.hashCode() else 0
        __r = __r*31 + name.hashCode()
        __r = __r*31 + location.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdProjectFolderDescriptor (")
        printer.indent {
            print("isInternal = "); isInternal.print(printer); println()
            print("isLinked = "); isLinked.print(printer); println()
            print("isAppDesigner = "); isAppDesigner.print(printer); println()
            print("allowsNonExistence = "); allowsNonExistence.print(printer); println()
            print("sortKey = "); sortKey.print(printer); println()
            print("userData = "); userData.print(printer); println()
            print("name = "); name.print(printer); println()
            print("location = "); location.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * The single-line printer turns the multi-line layout from print into one line for toString.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}

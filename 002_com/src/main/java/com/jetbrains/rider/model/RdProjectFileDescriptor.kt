/*
 * Describes a project file as an immutable value passed over an rd protocol connection. The
 * companion object is its marshaller. write emits the inherited name and location first, then the
 * file's own fields, and read consumes them in exactly that sequence before calling the
 * constructor. Equality, hashing and pretty printing all cover the same seven properties, so two
 * descriptors decoded from identical bytes compare equal and hash alike.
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
 * name and location are passed straight to RdProjectModelItemDescriptor, so this class reaches
 * them only through that base.
 */
class RdProjectFileDescriptor(
    val isInternal: Boolean,
    val isLinked: Boolean,
    val buildAction: String,
    val sortKey: Int?,
    val userData: String?,
    name: String,
    location: RdProjectModelItemLocation
) : RdProjectModelItemDescriptor(name,location)
{
    //companion
    
    companion object : IMarshaller<RdProjectFileDescriptor> {
        override val _type: KClass<RdProjectFileDescriptor> = RdProjectFileDescriptor::class
        /**
         * Each access builds a new RdId from this fixed constant, which identifies this marshaller
         * to the serializers.
         */
        override val id: RdId get() = RdId(6382412383473834207L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectFileDescriptor  {
            // The order of reads must match write field for field; swapping any two steps would
            // shift every later value read from the buffer.
            val name = buffer.readString()
            // location is typed as the base location class, so its concrete subtype is resolved
            // through the registered serializers and the result is cast back.
            val location = ctx.serializers.readPolymorphic(ctx, buffer, RdProjectModelItemLocation) as RdProjectModelItemLocation
            val isInternal = buffer.readBool()
            val isLinked = buffer.readBool()
            val buildAction = buffer.readString()
            // readNullable pairs with writeNullable, so a missing sortKey or userData comes back
            // as null rather than as some default value.
            val sortKey = buffer.readNullable { buffer.readInt() }
            val userData = buffer.readNullable { buffer.readString() }
            return RdProjectFileDescriptor(isInternal, isLinked, buildAction, sortKey, userData, name, location)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectFileDescriptor)  {
            buffer.writeString(value.name)
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
            buffer.writeBool(value.isInternal)
            buffer.writeBool(value.isLinked)
            buffer.writeString(value.buildAction)
            buffer.writeNullable(value.sortKey) { buffer.writeInt(it) }
            buffer.writeNullable(value.userData) { buffer.writeString(it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact classes means a different RdProjectModelItemDescriptor subtype with the
        // same name and location is never equal to this one.
        if (other == null || other::class != this::class) return false
        
        other as RdProjectFileDescriptor
        
        if (isInternal != other.isInternal) return false
        if (isLinked != other.isLinked) return false
        if (buildAction != other.buildAction) return false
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
        __r = __r*31 + buildAction.hashCode()
        // A null field contributes 0, so a null sortKey and a sortKey of 0 hash the same while
        // equals still tells them apart.
        __r = __r*31 + if (sortKey != null) sortKey.hashCode() else 0
        __r = __r*31 + if (userData != null) userData.hashCode() else 0
        __r = __r*31 + name.hashCode()
        __r = __r*31 + location.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdProjectFileDescriptor (")
        printer.indent {
            print("isInternal = "); isInternal.print(printer); println()
            print("isLinked = "); isLinked.print(printer); println()
            print("buildAction = "); buildAction.print(printer); println()
            print("sortKey = "); sortKey.print(printer); println()
            print("userData = "); userData.print(printer); println()
            print("name = "); name.print(printer); println()
            print("location = "); location.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * singleLine makes the printer render the indented layout from print on one line.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}

/*
 * Describes a dependency folder in the project model: a folder type plus the name and location
 * inherited from RdProjectModelItemDescriptor. The companion object is the marshaller, and read
 * must consume fields in exactly the order write produces them: name, location, then the type's
 * ordinal. The equals, hashCode and print methods all cover the same three fields, and toString
 * goes through print.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * RdDependencyFolderDescriptor extends RdProjectModelItemDescriptor.
 * @property type Type of the folder.
 */
class RdDependencyFolderDescriptor (
    val type: RdDependencyFolderDescriptorType,
    name: String,
    location: RdProjectModelItemLocation
) : RdProjectModelItemDescriptor(name, location) {
    //companion
    
    companion object : IMarshaller<RdDependencyFolderDescriptor> {
        @Suppress("UNCHECKED_CAST")
        override val _type: KClass<RdDependencyFolderDescriptor> = RdDependencyFolderDescriptor::class
        
        /**
         * A new RdId is built on each access but always carries the same fixed value, which
         * identifies this marshaller's type.
         */
        override val id: RdId get() = RdId(7981978943776961901L)
        
        @Suppress("UNUSED_VARIABLE")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDependencyFolderDescriptor  {
            val name = buffer.readString()
            // Location is read polymorphically, so whichever concrete location subtype was written
            // comes back rather than only the base type.
            val location: RdProjectModelItemLocation = ctx.serializers.readPolymorphic(ctx, buffer, RdProjectModelItemLocation) 
            // The type travels as its ordinal, written by writeInt in write, so reordering or
            // inserting constants in RdDependencyFolderDescriptorType changes what already-written
            // values decode to.
            val type = buffer.readEnum<RdDependencyFolderDescriptorType>()
            val res = RdDependencyFolderDescriptor (type, name, location)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDependencyFolderDescriptor)  {
            buffer.writeString(value.name)
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
            buffer.writeInt(value.type.ordinal)
        }
        
        
    }
    //methods
    override fun print(printer: PrettyPrinter) {
        printer.println("RdDependencyFolderDescriptor (")
        printer.indent {
            print("type = "); type.print(printer); println()
            print("name = "); name.print(printer); println()
            print("location = "); location.print(printer); println()
        }
        printer.print(")")
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing exact classes rather than using "is" means an instance of any subclass is
        // never equal to a plain instance.
        if (other == null || other::class != this::class) return false
        
        other as RdDependencyFolderDescriptor
        
        if (type != other.type) return false
        if (name != other.name) return false
        if (location != other.location) return false
        
        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        // The hash folds the same fields equals compares, by 31: with hashes t, n and l it ends as
        // (t*31 + n)*31 + l, so equal objects always hash alike.
        __r = __r*31 + type.hashCode()
        __r = __r*31 + name.hashCode()
        __r = __r*31 + location.hashCode()
        return __r
    }
    //pretty print
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}

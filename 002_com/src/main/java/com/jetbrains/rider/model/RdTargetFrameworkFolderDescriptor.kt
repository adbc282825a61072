/*
 * Describes a project-model folder tied to a target framework id, adding that id to the name and
 * location held by the base descriptor. Its companion marshaller writes the name, then the
 * location through the polymorphic serializers, then targetFrameworkId. read consumes them in that
 * same order before passing them to the constructor, whose parameters come in a different order.
 * Equality, hashing and printing cover all three fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdTargetFrameworkFolderDescriptor (
    val targetFrameworkId: String,
    name: String,
    location: RdProjectModelItemLocation
) : RdProjectModelItemDescriptor(name, location)
{
    companion object : IMarshaller<RdTargetFrameworkFolderDescriptor> {
        override val _type: KClass<RdTargetFrameworkFolderDescriptor> = RdTargetFrameworkFolderDescriptor::class
        override val id: RdId get() = RdId(6434295361383623077L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTargetFrameworkFolderDescriptor  {
            val name = buffer.readString()
            // The location is read through the polymorphic serializers with
            // RdProjectModelItemLocation given as the base marshaller, so the location subtype
            // recorded by writePolymorphic can be rebuilt.
            val location = ctx.serializers.readPolymorphic<RdProjectModelItemLocation>(ctx, buffer, RdProjectModelItemLocation)
            // targetFrameworkId comes last in the buffer even though it is the first constructor
            // argument; moving it here or in write would shift every later read.
            val targetFrameworkId = buffer.readString()
            return RdTargetFrameworkFolderDescriptor(targetFrameworkId, name, location)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTargetFrameworkFolderDescriptor)  {
            buffer.writeString(value.name)
            // writePolymorphic must stay between the two string writes, because read expects the
            // location exactly there.
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
            buffer.writeString(value.targetFrameworkId)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as RdTargetFrameworkFolderDescriptor
        
        if (targetFrameworkId != other.targetFrameworkId) return false
        if (name != other.name) return false
        if (location != other.location) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // All three fields are non-null types, so unlike the node-based events no null fallback is
        // needed when hashing.
        __r = __r*31 + targetFrameworkId.hashCode()
        __r = __r*31 + name.hashCode()
        __r = __r*31 + location.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdTargetFrameworkFolderDescriptor (")
        printer.indent {
            print("targetFrameworkId = "); targetFrameworkId.print(printer); println()
            print("name = "); name.print(printer); println()
            print("location = "); location.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * toString reuses print with a single-line printer, so it lists targetFrameworkId, name and
     * location just as the indented form does.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}

/*
 * Describes an assembly reference in the project model: the inherited name and location plus an
 * optional link warning text. The companion marshaller writes the inherited fields first and
 * linkWarning last, even though the constructor takes linkWarning first. read restores the
 * constructor order when it rebuilds the object. equals, hashCode and print cover all three
 * fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdAssemblyReferenceDescriptor (
    val linkWarning: String?,
    name: String,
    location: RdProjectModelItemLocation
) : RdProjectModelItemDescriptor(name, location)
{
    //companion
    
    companion object : IMarshaller<RdAssemblyReferenceDescriptor> {
        override val _type: KClass<RdAssemblyReferenceDescriptor> = RdAssemblyReferenceDescriptor::class
        override val id: RdId get() = RdId(2885960396209735791)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdAssemblyReferenceDescriptor  {
            // Wire order is name, location, linkWarning, matching write. The constructor call
            // below reorders them, so changing either list alone would put values into the wrong
            // fields.
            val name = buffer.readString()
            // location is read polymorphically, so the sender's concrete subtype is kept. The cast
            // narrows the result to RdProjectModelItemLocation.
            val location = ctx.serializers.readPolymorphic(ctx, buffer, RdProjectModelItemLocation) as RdProjectModelItemLocation
            val linkWarning = buffer.readNullable { buffer.readString() }
            return RdAssemblyReferenceDescriptor(linkWarning, name, location)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdAssemblyReferenceDescriptor)  {
            buffer.writeString(value.name)
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
            // A missing link warning goes through writeNullable, and read turns it back into null.
            buffer.writeNullable(value.linkWarning) { buffer.writeString(it) }
        }
        
        
    }
    
    
    
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as RdAssemblyReferenceDescriptor
        
        if (linkWarning != other.linkWarning) return false
        if (name != other.name) return false
        if (location != other.location) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // A null linkWarning contributes 0, so in that case the result is name.hashCode()*31 +
        // location.hashCode().
        __r = __r*31 + if (linkWarning != null) linkWarning.hashCode() else 0
        __r = __r*31 + name.hashCode()
        __r = __r*31 + location.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdAssemblyReferenceDescriptor (")
        printer.indent {
            print("linkWarning = "); linkWarning.print(printer); println()
            print("name = "); name.print(printer); println()
            print("location = "); location.print(printer); println()
        }
        printer.print(")")
    }
    
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}

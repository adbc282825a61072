/*
 * Describes a source-generator file item using only the name and location inherited from
 * RdProjectModelItemDescriptor, and carries the marshaller that sends it over the protocol. write
 * puts the name first and then the location through the polymorphic serializer registry, and read
 * must take them in exactly that order. equals, hashCode, print and the single-line toString all
 * use just these two fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdSourceGeneratorFileDescriptor (
    name: String,
    location: RdProjectModelItemLocation
) : RdProjectModelItemDescriptor(name, location){
    companion object : IMarshaller<RdSourceGeneratorFileDescriptor> {
        override val _type: KClass<RdSourceGeneratorFileDescriptor> = RdSourceGeneratorFileDescriptor::class
        override val id: RdId get() = RdId(9062836996374811006L)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSourceGeneratorFileDescriptor {
            val name = buffer.readString()
            // readPolymorphic picks the concrete location subtype from the serializers registered
            // in ctx; the cast narrows the result to the base location type.
            val location = ctx.serializers.readPolymorphic(ctx, buffer, RdProjectModelItemLocation) as RdProjectModelItemLocation
            return RdSourceGeneratorFileDescriptor(name, location)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSourceGeneratorFileDescriptor)  {
            buffer.writeString(value.name)
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
        }
        
        
    }
    //equals trivial
    override fun equals(other: Any?): Boolean{
        if (this === other) return true
        // The exact-class check keeps a subclass instance from equalling this one even when name
        // and location match.
        if (other == null || other::class != this::class) return false
        
        other as RdSourceGeneratorFileDescriptor
        
        if (name != other.name) return false
        if (location != other.location) return false
        
        return true
    }
    //hash code trivial
    override fun hashCode(): Int{
        var __r = 0
        // Example: a name hash of 5 and a location hash of 7 give (0*31+5)*31+7 = 162.
        __r = __r*31 + name.hashCode()
        __r = __r*31 + location.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdSourceGeneratorFileDescriptor (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("location = "); location.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * toString runs print against a new PrettyPrinter set to single-line mode and returns what it
     * collected.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}

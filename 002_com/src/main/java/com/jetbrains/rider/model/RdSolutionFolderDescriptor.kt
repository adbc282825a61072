/*
 * Describes a solution folder item. It adds userData and a guid to the name and location from the
 * base descriptor, and its companion marshaller moves it across the protocol. write emits name,
 * then location through the polymorphic serializer registry, then the nullable userData and
 * finally the guid. read consumes the same four values in that same order, so the two methods must
 * change together. equals, hashCode and print all walk the four fields, and toString renders print
 * on a single line.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readGuid
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeGuid
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import java.util.UUID
import kotlin.reflect.KClass

class RdSolutionFolderDescriptor (
    val userData: String?,
    val guid: UUID,
    name: String,
    location: RdProjectModelItemLocation
) : RdProjectModelItemDescriptor(name, location){
    companion object : IMarshaller<RdSolutionFolderDescriptor> {
        override val _type: KClass<RdSolutionFolderDescriptor> = RdSolutionFolderDescriptor::class
        /**
         * The getter builds the id from a fixed constant on every access, so this marshaller
         * always reports the same value.
         */
        override val id: RdId get() = RdId(-563767471250329381L)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSolutionFolderDescriptor {
            val name = buffer.readString()
            // The location is read polymorphically, so the serializers in ctx choose the concrete
            // subtype; the cast only narrows the returned type.
            val location = ctx.serializers.readPolymorphic(ctx, buffer, RdProjectModelItemLocation) as RdProjectModelItemLocation
            val userData = buffer.readNullable { buffer.readString() }
            val guid = buffer.readGuid()
            // On the wire the order is name, location, userData, guid, but the constructor takes
            // userData and guid first, so the arguments are reordered here.
            return RdSolutionFolderDescriptor(userData, guid, name, location)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSolutionFolderDescriptor)  {
            buffer.writeString(value.name)
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
            buffer.writeNullable(value.userData) { buffer.writeString(it) }
            buffer.writeGuid(value.guid)
        }
        
        
    }
    //equals trivial
    override fun equals(other: Any?): Boolean{
        if (this === other) return true
        // Because the check compares exact classes, a subclass instance never equals an instance
        // of this class, even when every field matches.
        if (other == null || other::class != this::class) return false
        
        other as RdSolutionFolderDescriptor
        
        if (userData != other.userData) return false
        if (guid != other.guid) return false
        if (name != other.name) return false
        if (location != other.location) return false
        
        return true
    }
    //hash code trivial
    override fun hashCode(): Int{
        var __r = 0
        // A null userData adds 0 through Kotlin's nullable hashCode extension, so a null and an
        // absent value hash alike.
        __r = __r*31 + userData.hashCode()
        __r = __r*31 + guid.hashCode()
        __r = __r*31 + name.hashCode()
        __r = __r*31 + location.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdSolutionFolderDescriptor (")
        printer.indent {
            print("userData = "); userData.print(printer); println()
            print("guid = "); guid.print(printer); println()
            print("name = "); name.print(printer); println()
            print("location = "); location.print(printer); println()
        }
        printer.print(")")
    }
    
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}

/*
 * Describes a project-model item for a project in an unloaded state, adding a state, an optional
 * tooltip, a directory flag and a GUID to the inherited name and location. The companion
 * marshaller writes the inherited name and location first and then this class's own fields. read
 * consumes them in that same order, then hands them to the constructor, whose parameter order
 * differs. equals, hashCode and print all cover the same six fields, and toString reuses print.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readGuid
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeGuid
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import java.util.UUID
import kotlin.reflect.KClass

class RdUnloadProjectDescriptor (
    val state: RdUnloadProjectState,
    val tooltip: String?,
    val directoryBased: Boolean,
    val guid: UUID,
    name: String,
    location: RdProjectModelItemLocation
) : RdProjectModelItemDescriptor(
    name,
    location
)
 {
    companion object : IMarshaller<RdUnloadProjectDescriptor> {
        override val _type: KClass<RdUnloadProjectDescriptor> = RdUnloadProjectDescriptor::class
        
        override val id get() = RdId(3031317655251421892)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnloadProjectDescriptor  {
            // Base-class fields lead the wire format, so _name and _location are read before this
            // class's fields, even though the constructor takes them last.
            val _name = buffer.readString()
            val _location = ctx.serializers.readPolymorphic(ctx, buffer, RdProjectModelItemLocation) as RdProjectModelItemLocation
            // The enum, nullable tooltip, boolean and GUID follow in exactly the order write emits
            // them; reordering either side shifts every later field.
            val state = buffer.readEnum<RdUnloadProjectState>()
            val tooltip = buffer.readNullable { buffer.readString() }
            val directoryBased = buffer.readBool()
            val guid = buffer.readGuid()
            return RdUnloadProjectDescriptor(state, tooltip, directoryBased, guid, _name, _location)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnloadProjectDescriptor)  {
            buffer.writeString(value.name)
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
            buffer.writeEnum(value.state)
            // A null tooltip goes out as just the absent marker, and readNullable on the other
            // side turns that back into null.
            buffer.writeNullable(value.tooltip) { buffer.writeString(it) }
            buffer.writeBool(value.directoryBased)
            buffer.writeGuid(value.guid)
        }
        
        
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match is required, so a subclass instance is never equal to this type.
        if (other == null || other::class != this::class) return false
        
        return if (other as RdUnloadProjectDescriptor == null) false 
        else state == other.state && 
            tooltip == other.tooltip && 
            directoryBased == other.directoryBased && 
            guid == other.guid && 
            name == other.name && 
            location == other.location
    }
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + state.hashCode()
        // Each field folds in as r*31 plus its hash. A null tooltip adds 0, and directoryBased
        // adds 1231 for true or 1237 for false before guid, name and location are folded in the
        // same way.
        __r = __r*31 + if (tooltip != null) tooltip.hashCode() else 0
        __r = __r*31 + directoryBased.hashCode()
        __r = __r*31 + guid.hashCode()
        __r = __r*31 + name.hashCode()
        __r = __r*31 + location.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdUnloadProjectDescriptor (")
        printer.indent {
            print("state = "); state.print(printer); println()
            print("tooltip = "); tooltip.print(printer); println()
            print("directoryBased = "); directoryBased.print(printer); println()
            print("guid = "); guid.print(printer); println()
            print("name = "); name.print(printer); println()
            print("location = "); location.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString(): String {
        // Output comes from print, so the text lists fields in print's order, but on one line.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}

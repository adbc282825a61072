/*
 * Describes an import entry in the project model: the line it sits on, an optional comment and a
 * user flag, added to the name and location taken from the base descriptor. The companion
 * marshaller turns instances into buffer data and back. equals, hashCode and print all cover the
 * same five fields, so equal values hash alike and print alike.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdImportDescriptor (
    val importLine: Int,
    val comment: String?,
    val isUserImport: Boolean,
    name: String,
    location: RdProjectModelItemLocation
) : RdProjectModelItemDescriptor (
    name,
    location
)
{
    companion object : IMarshaller<RdImportDescriptor> {
        override val _type: KClass<RdImportDescriptor> = RdImportDescriptor::class
        override val id: RdId get() = RdId(4327989180988277945)
        
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdImportDescriptor  {
            // Fields are read in exactly the order write emits them: name, location, line,
            // optional comment, flag. Reordering only one side shifts every later field.
            val _name = buffer.readString()
            // The location goes through the polymorphic serializers, so its concrete subtype comes
            // from the stream rather than from this class.
            val _location = ctx.serializers.readPolymorphic(ctx, buffer, RdProjectModelItemLocation) as RdProjectModelItemLocation
            val _importLine = buffer.readInt()
            // A boolean presence flag comes before the comment. When it is false the result is
            // null and no string is read.
            val _comment = if (buffer.readBoolean()) buffer.readString() else null
            val _isUserImport = buffer.readBool()
            return RdImportDescriptor(_importLine, _comment, _isUserImport, _name, _location)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdImportDescriptor)  {
            buffer.writeString(value.name)
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
            buffer.writeInt(value.importLine)
            buffer.writeNullable(value.comment) { buffer.writeString(it) }
            buffer.writeBool(value.isUserImport)
        }
        
        
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + importLine.hashCode()
        // A null comment adds 0 to the hash. For example, importLine 3 with a null comment gives
        // 3, then 3*31+0 = 93, before the flag is mixed in.
        __r = __r*31 + if (comment != null) comment.hashCode() else 0
        __r = __r*31 + isUserImport.hashCode()
        __r = __r*31 + name.hashCode()
        __r = __r*31 + location.hashCode()
        return __r
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Because the check compares exact classes, an instance never equals one of a subclass,
        // even when every field matches.
        if (other == null || other::class != this::class) return false
        
        other as RdImportDescriptor
        
        if (importLine != other.importLine) return false
        if (comment != other.comment) return false
        if (isUserImport != other.isUserImport) return false
        if (name != other.name) return false
        if (location != other.location) return false
        
        return true
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdImportDescriptor (")
        printer.indent {
            print("importLine = "); importLine.print(printer); println()
            print("comment = "); comment.print(printer); println()
            print("isUserImport = "); isUserImport.print(printer); println()
            print("name = "); name.print(printer); println()
            print("location = "); location.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * Renders the same text as print, collapsed onto a single line.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}

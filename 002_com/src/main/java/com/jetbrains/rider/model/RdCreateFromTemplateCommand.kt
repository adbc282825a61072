/*
 * Holds a command to create an item from a file template: an item name, the template, a location,
 * an optional relativeTo value and an optional array of UUIDs for enabled sections. The companion
 * marshaller writes these five fields in one fixed order and reads them back in the same order.
 * location and relativeTo go through the polymorphic serializer registry, so their concrete
 * subtypes survive the round trip. The two nullable fields are wrapped in readNullable and
 * writeNullable. equals and hashCode compare the UUID array by content and treat null as a value
 * of its own, and print emits an indented dump.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readArray
import com.jetbrains.rd.framework.readGuid
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeArray
import com.jetbrains.rd.framework.writeGuid
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import java.util.UUID
import kotlin.reflect.KClass

data class RdCreateFromTemplateCommand (
    val itemName: String,
    val template: RdFileTemplate,
    val location: RdTemplateLocation,
    val relativeTo: RdCommandRelativeTo?,
    val enabledSections: Array<UUID>?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdCreateFromTemplateCommand> {
        override val _type: KClass<RdCreateFromTemplateCommand> = RdCreateFromTemplateCommand::class
        override val id: RdId get() = RdId(6037950269372994470)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCreateFromTemplateCommand  {
            val itemName = buffer.readString()
            val template = RdFileTemplate.read(ctx, buffer)
            // readPolymorphic decodes whichever subtype was written, and the cast then requires it
            // to be an RdTemplateLocation, or it throws ClassCastException.
            val location = ctx.serializers.readPolymorphic(ctx, buffer, RdTemplateLocation) as RdTemplateLocation
            // This mirrors writeNullable on the write side, and the polymorphic payload is read
            // only when a value was written.
            val relativeTo = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, RdCommandRelativeTo) as RdCommandRelativeTo  }
            // The nullable wrapper sits outside the array, so after a round trip null comes back
            // as null and an empty array stays an empty array.
            val enabledSections = buffer.readNullable { buffer.readArray { buffer.readGuid() } }
            return RdCreateFromTemplateCommand(itemName, template, location, relativeTo, enabledSections)
        }
        
        /**
         * The write order here must match the read order above field for field, or every later
         * field will be misread.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCreateFromTemplateCommand)  {
            buffer.writeString(value.itemName)
            RdFileTemplate.write(ctx, buffer, value.template)
            // writePolymorphic records the runtime type along with the value, which lets read
            // rebuild the same subtype.
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
            buffer.writeNullable(value.relativeTo) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeNullable(value.enabledSections) { buffer.writeArray(it) { buffer.writeGuid(it) } }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other.javaClass != this.javaClass) return false
        
        other as RdCreateFromTemplateCommand
        
        if (itemName != other.itemName) return false
        if (template != other.template) return false
        if (location != other.location) return false
        if (relativeTo != other.relativeTo) return false
        // contentDeepEquals on nullable arrays counts two nulls as equal, and it counts null and
        // an empty array as different.
        if (!(enabledSections contentDeepEquals other.enabledSections)) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + itemName.hashCode()
        __r = __r*31 + template.hashCode()
        __r = __r*31 + location.hashCode()
        // A null field adds 0 to the running hash, which fits equals treating two nulls as equal.
        __r = __r*31 + if (relativeTo != null) relativeTo.hashCode() else 0
        // For non-null arrays the content hash agrees with contentDeepEquals, so two arrays
        // holding the same UUIDs in the same order hash alike.
        __r = __r*31 + if (enabledSections != null) enabledSections.contentDeepHashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdCreateFromTemplateCommand (")
        printer.indent {
            print("itemName = "); itemName.print(printer); println()
            print("template = "); template.print(printer); println()
            print("location = "); location.print(printer); println()
            print("relativeTo = "); relativeTo.print(printer); println()
            print("enabledSections = "); enabledSections.print(printer); println()
        }
        printer.print(")")
    }
}

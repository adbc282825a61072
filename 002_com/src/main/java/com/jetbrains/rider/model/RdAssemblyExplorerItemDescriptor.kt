/*
 * Describes one node of an assembly explorer tree: its rich-text name, an optional icon and path,
 * a sort key, and four flags about navigation, kind and children. The companion marshaller writes
 * the fields in a fixed order, and read must consume them in exactly that order. equals and
 * hashCode use all eight fields, so descriptors built from the same data behave as the same key.
 * print and toString give a field-by-field text rendering.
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
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.model.RichAttributedTextModel
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdAssemblyExplorerItemDescriptor (
    val name: RichAttributedTextModel,
    val icon: IconModel?,
    val path: String?,
    val sortKey: Int,
    val canNavigate: Boolean,
    val isAssemblyReference: Boolean,
    val isAssemblyFile: Boolean,
    val hasChildren: Boolean
) : RdAssemblyExplorerDescriptorBase()
{
    //companion
    
    companion object : IMarshaller<RdAssemblyExplorerItemDescriptor> {
        override val _type: KClass<RdAssemblyExplorerItemDescriptor> = RdAssemblyExplorerItemDescriptor::class
        /**
         * Fixed type identifier exposed to the rd serializers. The getter builds a new RdId from
         * the same constant on every access.
         */
        override val id: RdId get() = RdId(-7809961250825043572)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdAssemblyExplorerItemDescriptor  {
            // Fields are read in the order write emits them: name, icon, path, sortKey, then the
            // four flags. Swapping any two steps would misalign every read after them.
            val name = RichAttributedTextModel.read(ctx, buffer)
            // The icon goes through polymorphic deserialization, so the concrete IconModel subtype
            // the writer sent is rebuilt rather than the base type. The nullable wrapper lets an
            // absent icon come back as null.
            val icon = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, IconModel) }
            val path = buffer.readNullable { buffer.readString() }
            val sortKey = buffer.readInt()
            val canNavigate = buffer.readBool()
            val isAssemblyReference = buffer.readBool()
            val isAssemblyFile = buffer.readBool()
            val hasChildren = buffer.readBool()
            return RdAssemblyExplorerItemDescriptor(name, icon, path, sortKey, canNavigate, isAssemblyReference, isAssemblyFile, hasChildren)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdAssemblyExplorerItemDescriptor)  {
            RichAttributedTextModel.write(ctx, buffer, value.name)
            // writePolymorphic records the runtime type of the icon so read can restore that
            // subtype. A null icon never reaches this lambda, because writeNullable handles it.
            buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeNullable(value.path) { buffer.writeString(it) }
            buffer.writeInt(value.sortKey)
            buffer.writeBool(value.canNavigate)
            buffer.writeBool(value.isAssemblyReference)
            buffer.writeBool(value.isAssemblyFile)
            buffer.writeBool(value.hasChildren)
        }
        
        
    }
    
    
    
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Compares exact runtime classes, so an object of any other class is unequal even when its
        // fields match.
        if (other == null || other::class != this::class) return false
        
        other as RdAssemblyExplorerItemDescriptor
        
        if (name != other.name) return false
        if (icon != other.icon) return false
        if (path != other.path) return false
        if (sortKey != other.sortKey) return false
        if (canNavigate != other.canNavigate) return false
        if (isAssemblyReference != other.isAssemblyReference) return false
        if (isAssemblyFile != other.isAssemblyFile) return false
        if (hasChildren != other.hasChildren) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + name.hashCode()
        // A null icon or path adds 0. For example, if the name step leaves h, a descriptor with
        // both values null has h*961 after the icon and path steps.
        __r = __r*31 + if (icon != null) icon.hashCode() else 0
        __r = __r*31 + if (path != null) path.hashCode() else 0
        __r = __r*31 + sortKey.hashCode()
        __r = __r*31 + canNavigate.hashCode()
        __r = __r*31 + isAssemblyReference.hashCode()
        __r = __r*31 + isAssemblyFile.hashCode()
        __r = __r*31 + hasChildren.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdAssemblyExplorerItemDescriptor (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("path = "); path.print(printer); println()
            print("sortKey = "); sortKey.print(printer); println()
            print("canNavigate = "); canNavigate.print(printer); println()
            print("isAssemblyReference = "); isAssemblyReference.print(printer); println()
            print("isAssemblyFile = "); isAssemblyFile.print(printer); println()
            print("hasChildren = "); hasChildren.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * Reuses print with a single-line printer, so toString shows the same fields as print without
     * line breaks.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}

/*
 * Describes a node in a test explorer tree and converts it to and from an rd buffer: display text,
 * optional namespace and target framework, test count, optional icon, whether the node has
 * children, and a sort level. The companion object's write emits the seven fields in a fixed
 * order, and read consumes them in that same order. Nullable values go through readNullable and
 * writeNullable, while the icon goes through the context's polymorphic serializers. equals,
 * hashCode and print cover all seven fields, and toString renders print on one line.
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
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * The parameters are passed straight to the base class; the marshaller and equals read them back
 * as inherited properties.
 */
class RdUnitTestExplorerNodeDescriptor (
    text: String,
    namespace: String?,
    targetFramework: String?,
    testCount: Int,
    icon: IconModel?,
    hasChildren: Boolean,
    sortLevel: Byte
) : RdUnitTestNodeDescriptorBase(text, namespace, targetFramework, testCount, icon, hasChildren, sortLevel)
{
    //companion
    
    companion object : IMarshaller<RdUnitTestExplorerNodeDescriptor> {
        override val _type: KClass<RdUnitTestExplorerNodeDescriptor> = RdUnitTestExplorerNodeDescriptor::class
        override val id: RdId get() = RdId(2787798259498675211)
        
        /**
         * Reads by position only, so the order here must match write; namespace, targetFramework
         * and icon may each come back null.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestExplorerNodeDescriptor  {
            val text = buffer.readString()
            val namespace = buffer.readNullable { buffer.readString() }
            val targetFramework = buffer.readNullable { buffer.readString() }
            // testCount is read as a full Int, whereas sortLevel below is read as a single byte,
            // which limits it to -128..127.
            val testCount = buffer.readInt()
            // The icon's concrete IconModel subtype is resolved through ctx.serializers, and the
            // cast only narrows the returned value's static type to IconModel.
            val icon = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, IconModel) as IconModel }
            val hasChildren = buffer.readBool()
            val sortLevel = buffer.readByte()
            return RdUnitTestExplorerNodeDescriptor(text, namespace, targetFramework, testCount, icon, hasChildren, sortLevel)
        }
        
        /**
         * This mirrors read field for field, and writePolymorphic pairs with readPolymorphic so
         * that the icon's concrete type survives the round trip.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestExplorerNodeDescriptor)  {
            buffer.writeString(value.text)
            buffer.writeNullable(value.namespace) { buffer.writeString(it) }
            buffer.writeNullable(value.targetFramework) { buffer.writeString(it) }
            buffer.writeInt(value.testCount)
            buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeBool(value.hasChildren)
            buffer.writeByte(value.sortLevel)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Exact runtime classes are compared, so a subclass instance is never equal to this class
        // even when all fields match.
        if (other == null || other::class != this::class) return false
        
        other as RdUnitTestExplorerNodeDescriptor
        
        if (text != other.text) return false
        if (namespace != other.namespace) return false
        if (targetFramework != other.targetFramework) return false
        if (testCount != other.testCount) return false
        // Icon equality delegates to the IconModel subtype's equals; two null icons count as
        // equal.
        if (icon != other.icon) return false
        if (hasChildren != other.hasChildren) return false
        if (sortLevel != other.sortLevel) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Fields are folded in declaration order as __r*31 + hash, and each null field adds 0. For
        // example, if text hashes to 5 and namespace is null, the first two steps give 5*31+0 =
        // 155.
        var __r = 0
        __r = __r*31 + text.hashCode()
        __r = __r*31 + (namespace?.hashCode() ?: 0)
        __r = __r*31 + (targetFramework?.hashCode() ?: 0)
        __r = __r*31 + testCount.hashCode()
        __r = __r*31 + (icon?.hashCode() ?: 0)
        __r = __r*31 + hasChildren.hashCode()
        __r = __r*31 + sortLevel.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdUnitTestExplorerNodeDescriptor (")
        printer.indent {
            print("text = "); text.print(printer); println()
            print("namespace = "); namespace.print(printer); println()
            print("targetFramework = "); targetFramework.print(printer); println()
            print("testCount = "); testCount.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("hasChildren = "); hasChildren.print(printer); println()
            print("sortLevel = "); sortLevel.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * This prints into a singleLine PrettyPrinter, so toString shows the same seven fields as
     * print, but on one line.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}

/*
 * Carries one unit-test session tree node across the rd protocol: the node's test status, status
 * message, optional status icon, duration and outdated flag, plus the seven shared node fields it
 * hands to RdUnitTestNodeDescriptorBase. The companion marshaller turns an instance into buffer
 * values and rebuilds it from them, so read and write must visit the fields in the same order. Two
 * descriptors are equal only when every one of the twelve fields matches, and the hash code folds
 * in those same fields. toString goes through the same pretty printer that print fills in.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * The first five parameters are this node's own properties. The remaining seven are passed
 * unchanged to the base class, so its accessors (text, icon, sortLevel and the rest) give back
 * exactly what was received here.
 */
class RdUnitTestSessionNodeDescriptor(
    val status : RdUnitTestStatus,
    val statusMessage : String,
    val statusIcon : IconModel?,
    val duration : Long,
    val isOutdated : Boolean,
    text : String,
    namespace : String?,
    targetFramework : String?,
    testCount : Int,
    icon : IconModel?,
    hasChildren : Boolean,
    sortLevel : Byte
) : RdUnitTestNodeDescriptorBase(
    text,
    namespace,
    targetFramework,
    testCount,
    icon,
    hasChildren,
    sortLevel) {
    
    /**
     * Acts as the type's serializer. The fixed id is how the protocol picks this marshaller, so
     * both ends must agree on it.
     */
    companion object : IMarshaller<RdUnitTestSessionNodeDescriptor> {
        override val _type: KClass<RdUnitTestSessionNodeDescriptor> = RdUnitTestSessionNodeDescriptor::class
        override val id: RdId get() = RdId(2765613376845393164)
        
        /**
         * Reads the base-class fields first, then this type's own fields, mirroring write. If only
         * one of the two methods is reordered, every later value is decoded from the wrong bytes.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestSessionNodeDescriptor {
            val text = buffer.readString()
            val namespace = buffer.readNullable { buffer.readString() }
            val targetFramework = buffer.readNullable { buffer.readString() }
            val testCount = buffer.readInt()
            // The icon is polymorphic, so the context's serializer registry resolves its concrete
            // IconModel subtype, and readNullable allows the icon to be absent.
            val icon = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, IconModel) }
            val hasChildren = buffer.readBool()
            val sortLevel = buffer.readByte()
            // The status comes back from an integer position in the enum. Reordering the
            // RdUnitTestStatus constants changes which status a given number maps to.
            val status = buffer.readEnum<RdUnitTestStatus>()
            val statusMessage = buffer.readString()
            val statusIcon = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, IconModel) }
            val duration = buffer.readLong()
            val isOutdated = buffer.readBool()
            return RdUnitTestSessionNodeDescriptor(status, statusMessage, statusIcon, duration, isOutdated, text, namespace, targetFramework, testCount, icon, hasChildren, sortLevel)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestSessionNodeDescriptor)  {
            buffer.writeString(value.text)
            buffer.writeNullable(value.namespace) { buffer.writeString(it) }
            buffer.writeNullable(value.targetFramework) { buffer.writeString(it) }
            buffer.writeInt(value.testCount)
            buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeBool(value.hasChildren)
            buffer.writeByte(value.sortLevel)
            // Sends the enum's ordinal as an int, which pairs with readEnum in read.
            buffer.writeInt(value.status.ordinal)
            buffer.writeString(value.statusMessage)
            buffer.writeNullable(value.statusIcon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeLong(value.duration)
            buffer.writeBool(value.isOutdated)
        }
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so an instance of a subclass never equals one of
        // this class, even when all its fields match.
        if (other == null || other::class != this::class) return false
        
        other as RdUnitTestSessionNodeDescriptor
        
        if (status != other.status) return false
        if (statusMessage != other.statusMessage) return false
        if (statusIcon != other.statusIcon) return false
        if (duration != other.duration) return false
        if (isOutdated != other.isOutdated) return false
        if (text != other.text) return false
        if (namespace != other.namespace) return false
        if (targetFramework != other.targetFramework) return false
        if (testCount != other.testCount) return false
        if (icon != other.icon) return false
        if (hasChildren != other.hasChildren) return false
        if (sortLevel != other.sortLevel) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        // Folds each field with the usual multiply-by-31 step, in the same order as equals, so
        // equal objects always get equal hashes. A null field adds 0; for example, a null icon
        // leaves the running value at __r*31.
        var __r = 0
        __r = __r*31 + status.hashCode()
        __r = __r*31 + statusMessage.hashCode()
        __r = __r*31 + if (statusIcon != null) statusIcon.hashCode() else 0
        __r = __r*31 + duration.hashCode()
        __r = __r*31 + isOutdated.hashCode()
        __r = __r*31 + text.hashCode()
        __r = __r*31 + if (namespace != null) namespace.hashCode() else 0
        __r = __r*31 + if (targetFramework != null) targetFramework.hashCode() else 0
        __r = __r*31 + testCount.hashCode()
        __r = __r*31 + if (icon != null) icon.hashCode() else 0
        __r = __r*31 + hasChildren.hashCode()
        __r = __r*31 + sortLevel.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Puts one field on each indented line between the type name and the closing parenthesis.
        printer.println("RdUnitTestSessionNodeDescriptor (")
        printer.indent {
            print("status = "); status.print(printer); println()
            print("statusMessage = "); statusMessage.print(printer); println()
            print("statusIcon = "); statusIcon.print(printer); println()
            print("duration = "); duration.print(printer); println()
            print("isOutdated = "); isOutdated.print(printer); println()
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

    override fun toString(): String {
        // Uses single-line mode, so the string has the same content as print produces but without
        // the line breaks.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}

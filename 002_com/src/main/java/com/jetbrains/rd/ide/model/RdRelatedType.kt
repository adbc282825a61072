/*
 * Describes a related type by pairing an optional use count with the name, CLR full name, module
 * id and icon held by its type-info base. The companion writes the three base strings first, then
 * the icon polymorphically so its concrete model type survives, and then the nullable useCount
 * last behind a presence flag. read consumes the values in that same order before calling the
 * constructor, whose first argument is useCount. equals, hashCode and print treat useCount as the
 * first field.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdRelatedType (
    val useCount: Int?,
    name: String,
    clrFullName: String,
    psiModuleId: String,
    icon: IconModel
) : RdTypeInfoBase(name, clrFullName, psiModuleId, icon)
{
    //companion
    
    companion object : IMarshaller<RdRelatedType> {
        override val _type: KClass<RdRelatedType> = RdRelatedType::class
        /**
         * A new RdId is built on each access, always from the same constant.
         */
        override val id: RdId get() = RdId(-3823027717556412640)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdRelatedType  {
            val name = buffer.readString()
            val clrFullName = buffer.readString()
            val psiModuleId = buffer.readString()
            // The icon is decoded through ctx.serializers by its written type, and the cast
            // assumes that the result is an IconModel.
            val icon = ctx.serializers.readPolymorphic(ctx, buffer, IconModel) as IconModel
            // A false flag yields null with no Int after it; true means an Int follows.
            val useCount = run {
                val nullMarker = buffer.readBoolean()
                if (!nullMarker) null else buffer.readInt()
            }
            // useCount is read last but is passed first, to match the constructor's parameter
            // order.
            return RdRelatedType(useCount, name, clrFullName, psiModuleId, icon)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdRelatedType)  {
            buffer.writeString(value.name)
            buffer.writeString(value.clrFullName)
            buffer.writeString(value.psiModuleId)
            ctx.serializers.writePolymorphic(ctx, buffer, value.icon)
            // useCount goes last here, mirroring read; moving it ahead of the icon would misalign
            // every later read.
            buffer.writeNullable(value.useCount) { buffer.writeInt(it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Because runtime classes must match exactly, a subclass instance is never equal to this
        // one.
        if (other == null || other::class != this::class) return false
        
        other as RdRelatedType
        
        if (useCount != other.useCount) return false
        if (name != other.name) return false
        if (clrFullName != other.clrFullName) return false
        if (psiModuleId != other.psiModuleId) return false
        if (icon != other.icon) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // With a null useCount, __r stays 0 after this step; a useCount of 3 gives 3, which is
        // then multiplied by 31 four more times, for 3*923521 before the other fields are added.
        __r = __r*31 + if (useCount != null) useCount.hashCode() else 0
        __r = __r*31 + name.hashCode()
        __r = __r*31 + clrFullName.hashCode()
        __r = __r*31 + psiModuleId.hashCode()
        __r = __r*31 + icon.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdRelatedType (")
        printer.indent {
            print("useCount = "); useCount.print(printer); println()
            print("name = "); name.print(printer); println()
            print("clrFullName = "); clrFullName.print(printer); println()
            print("psiModuleId = "); psiModuleId.print(printer); println()
            print("icon = "); icon.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * singleLine makes the indented output of print come out on one line.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}

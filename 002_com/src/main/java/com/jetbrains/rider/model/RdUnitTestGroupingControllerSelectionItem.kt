/*
 * Describes one selectable grouping option (a key, a display name, an optional icon and an order
 * value) and moves it over the rd protocol through its companion marshaller. read must consume the
 * fields in exactly the order that write emits them: key, name, the nullable icon, then order.
 * Equality and hashing use all four fields. toString gives the same layout as print, on a single
 * line.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdUnitTestGroupingControllerSelectionItem (
    val key: String,
    val name: String,
    val icon: IconModel?,
    val order: Int
) : RdUnitTestGroupingControllerItem()
{
    //companion
    
    companion object : IMarshaller<RdUnitTestGroupingControllerSelectionItem> {
        override val _type: KClass<RdUnitTestGroupingControllerSelectionItem> = RdUnitTestGroupingControllerSelectionItem::class
        /**
         * The getter returns a new RdId built from the same constant on every access, so this
         * type's identity stays fixed.
         */
        override val id: RdId get() = RdId(7921044553091953541)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestGroupingControllerSelectionItem  {
            val key = buffer.readString()
            val name = buffer.readString()
            val icon = buffer.readNullable { ctx.serializers.readPolymorphic<IconModel>(ctx, buffer, IconModel) }
            // order is read only after the whole icon, so any mismatch in how the icon is encoded
            // would shift this Int read and corrupt the value.
            val order = buffer.readInt()
            return RdUnitTestGroupingControllerSelectionItem(key, name, icon, order)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestGroupingControllerSelectionItem)  {
            buffer.writeString(value.key)
            buffer.writeString(value.name)
            // A null icon writes only the null marker. A non-null icon is written with its runtime
            // type, so read can rebuild the right subtype.
            buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeInt(value.order)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Requiring identical runtime classes means that an instance of another
        // RdUnitTestGroupingControllerItem subclass never equals this one, even when the fields
        // match.
        if (other == null || other::class != this::class) return false
        
        other as RdUnitTestGroupingControllerSelectionItem
        
        if (key != other.key) return false
        if (name != other.name) return false
        if (icon != other.icon) return false
        if (order != other.order) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + key.hashCode()
        __r = __r*31 + name.hashCode()
        __r = __r*31 + if (icon != null) icon.hashCode() else 0
        // For example, with key hash k, name hash n, no icon and order 2, the result is ((k * 31 +
        // n) * 31 + 0) * 31 + 2.
        __r = __r*31 + order.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdUnitTestGroupingControllerSelectionItem (")
        printer.indent {
            print("key = "); key.print(printer); println()
            print("name = "); name.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("order = "); order.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * A fresh single-line printer is passed to print, so the output has the same fields as print,
     * with no line breaks.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}

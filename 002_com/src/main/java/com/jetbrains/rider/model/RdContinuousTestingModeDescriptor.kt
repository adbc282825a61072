/*
 * Holds an immutable value made of an integer `id`, a display name and an optional icon. Its
 * companion marshaller writes the three fields in order. The icon goes behind a null marker and is
 * written polymorphically, so any `IconModel` subtype round-trips. `equals` and `hashCode` both
 * use all three fields, which keeps equal values hashing alike.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdContinuousTestingModeDescriptor (
    val id: Int,
    val displayName: String,
    val icon: IconModel?
) : IPrintable {
    companion object : IMarshaller<RdContinuousTestingModeDescriptor> {
        override val _type: KClass<RdContinuousTestingModeDescriptor> = RdContinuousTestingModeDescriptor::class
        override val id: RdId get() = RdId(-1538842524499601042)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdContinuousTestingModeDescriptor {
            val  id_ = buffer.readInt()
            val  displayName_ = buffer.readString()
            // `readNullable` first reads the presence marker written by `writeNullable`; only if
            // it is present does it read the icon polymorphically, otherwise `icon_` is null.
            val  icon_ = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, IconModel) }
            return RdContinuousTestingModeDescriptor(id_, displayName_, icon_)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdContinuousTestingModeDescriptor)  {
            buffer.writeInt(value.id)
            buffer.writeString(value.displayName)
            buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
        }
    }

    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing `javaClass` makes an object of any other class unequal, even before any field
        // is checked.
        if (other == null || other.javaClass != this.javaClass) return false
        
        other as RdContinuousTestingModeDescriptor
        
        if (id != other.id) return false
        if (displayName != other.displayName) return false
        if (icon != other.icon) return false
        
        return true
    }

    /**
     * Folds the fields with factor 31, counting a null icon as 0. For example, with `id` 1, a name
     * hashing to h and a null icon: 0*31+1 = 1, then 1*31+h = 31+h, then (31+h)*31+0 = 961+31h.
     */
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + id.hashCode()
        __r = __r*31 + displayName.hashCode()
        __r = __r*31 + if (icon != null) icon.hashCode() else 0
        return __r
    }

    /**
     * Prints `id`, `displayName` and `icon` on indented lines; a null icon is passed to `print`
     * like any other value.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdContinuousTestingModeDescriptor (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("displayName = "); displayName.print(printer); println()
            print("icon = "); icon.print(printer); println()
        }
        printer.print(")")
    }
}

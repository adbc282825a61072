/*
 * Carries one test filter entry (an index, a name and an optional icon) over the rd protocol. The
 * companion marshaller writes and reads the fields in a fixed order: index, then name, then the
 * icon behind a null marker. Both sides must keep that order in step. Equality, hashing and pretty
 * printing each cover the same three fields.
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

data class RdUnitTestFilter (
    val index: Int,
    val name: String,
    val icon: IconModel?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdUnitTestFilter> {
        override val _type: KClass<RdUnitTestFilter> = RdUnitTestFilter::class
        /**
         * The getter builds a new RdId on each access, but always from the same constant, so the
         * marshaller's identity never changes.
         */
        override val id: RdId get() = RdId(4872306889753968723)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestFilter  {
            val index = buffer.readInt()
            val name = buffer.readString()
            // The icon is read polymorphically, so the stream itself selects the concrete
            // IconModel subtype; when the null marker is present, the result is null and the
            // reader is not called.
            val icon = buffer.readNullable { ctx.serializers.readPolymorphic<IconModel>(ctx, buffer, IconModel) }
            return RdUnitTestFilter(index, name, icon)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestFilter)  {
            buffer.writeInt(value.index)
            buffer.writeString(value.name)
            buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as RdUnitTestFilter
        
        if (index != other.index) return false
        if (name != other.name) return false
        if (icon != other.icon) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + index.hashCode()
        __r = __r*31 + name.hashCode()
        // A null icon adds 0. For example, index 1, a name hash h and no icon give (31 + h) * 31.
        // Overflow wraps silently, as Int arithmetic always does.
        __r = __r*31 + if (icon != null) icon.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdUnitTestFilter (")
        printer.indent {
            print("index = "); index.print(printer); println()
            print("name = "); name.print(printer); println()
            print("icon = "); icon.print(printer); println()
        }
        // The closing parenthesis uses print rather than println, so any text the caller prints
        // next continues on the same line.
        printer.print(")")
    }
}

/*
 * TemplateView is an immutable value that pairs a TemplateId with a display name and an optional
 * icon. It is transferred whole by its companion marshaller rather than bound as a reactive
 * entity. Serialization writes the id, then the name, then a nullable polymorphic icon, and read
 * consumes them in that order. equals and hashCode both use all three fields, so equal views
 * always hash alike.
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

data class TemplateView (
    val id: TemplateId,
    val name: String,
    val icon: IconModel?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<TemplateView> {
        override val _type: KClass<TemplateView> = TemplateView::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TemplateView  {
            val id = TemplateId.read(ctx, buffer)
            val name = buffer.readString()
            // readNullable first reads a presence marker. Only if a value is present does it read
            // a polymorphic IconModel, whose concrete type is resolved through the context's
            // serializers.
            val icon = buffer.readNullable { ctx.serializers.readPolymorphic<IconModel>(ctx, buffer, IconModel) }
            return TemplateView(id, name, icon)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TemplateView)  {
            TemplateId.write(ctx, buffer, value.id)
            buffer.writeString(value.name)
            // The icon is written polymorphically so that read can restore the same IconModel
            // subtype. A null icon writes only the absence marker.
            buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
        }
        
        
        //fields
        override val id : RdId
          get() = RdId(-1261076161965228558L)
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing exact classes, rather than using an is-check, makes an object equal only to
        // another TemplateView.
        if (other == null || other::class != this::class) return false
        
        other as TemplateView
        
        // Here id is the TemplateId field, not the companion's RdId.
        if (id != other.id) return false
        if (name != other.name) return false
        if (icon != other.icon) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Each field's hash is folded in as r*31 + h, with null counting as 0. For example, with
        // id hash 1, name hash 2 and a null icon, the steps are 1, then 33, then 1023.
        var __r = 0
        __r = __r*31 + id.hashCode()
        __r = __r*31 + name.hashCode()
        __r = __r*31 + if (icon != null) icon.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("TemplateView (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("name = "); name.print(printer); println()
            print("icon = "); icon.print(printer); println()
        }
        printer.print(")")
    }
}

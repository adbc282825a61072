/*
 * Holds one project-model entry shown in the problems view: a numeric itemId plus the title,
 * texts, subsystem, attention kind, actions and optional class that it passes to its toolset-item
 * base. The companion writes the base fields first and itemId last, so read gathers every value
 * before building the object, even though the constructor takes itemId first. Actions are written
 * and read polymorphically, so each element keeps its concrete action type across the wire.
 * equals, hashCode and print all cover itemId and every base field.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdProblemsViewProjectModelItem (
    val itemId: Int,
    title: String,
    presentableText: String,
    subsystem: String,
    attentionKind: RdProblemsViewItemAttentionKind,
    actions: List<RdProblemsViewActionBase>,
    class_: String?
) : RdProblemsViewToolsetItem(title, presentableText, subsystem, attentionKind, actions, class_)
{
    //companion
    
    companion object : IMarshaller<RdProblemsViewProjectModelItem> {
        override val _type: KClass<RdProblemsViewProjectModelItem> = RdProblemsViewProjectModelItem::class
        /**
         * A new RdId is built on each access, always from the same constant.
         */
        override val id: RdId get() = RdId(4161616929492964257)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProblemsViewProjectModelItem  {
            val title = buffer.readString()
            val presentableText = buffer.readString()
            val subsystem = buffer.readString()
            val attentionKind = buffer.readEnum<RdProblemsViewItemAttentionKind>()
            // Each list element is decoded by looking up its own type in ctx.serializers, and the
            // cast assumes that every entry is an RdProblemsViewActionBase.
            val actions = buffer.readList { ctx.serializers.readPolymorphic(ctx, buffer, RdProblemsViewActionBase) as RdProblemsViewActionBase }
            val class_ = run {
                val nullMarker = buffer.readBoolean()
                if (!nullMarker) null else buffer.readString()
            }
            // itemId comes last on the wire, after the base fields, to match write; reading it
            // earlier would shift every value that follows.
            val itemId = buffer.readInt()
            // The constructor's argument order differs from the wire order, so the locals are
            // rearranged here rather than passed in the order they were read.
            return RdProblemsViewProjectModelItem(itemId, title, presentableText, subsystem, attentionKind, actions, class_)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProblemsViewProjectModelItem)  {
            buffer.writeString(value.title)
            buffer.writeString(value.presentableText)
            buffer.writeString(value.subsystem)
            buffer.writeEnum(value.attentionKind)
            // writePolymorphic writes each action together with its type, which lets
            // readPolymorphic in read rebuild subclasses such as RdProblemsViewOpenSettingsAction.
            buffer.writeList(value.actions) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v)  }
            // The constructor passes class_ to the base, and the value is written back through the
            // `class` property behind a presence flag, because it may be null.
            buffer.writeNullable(value.`class`) { buffer.writeString(it) }
            buffer.writeInt(value.itemId)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Because runtime classes must match exactly, a subclass instance never equals this one.
        if (other == null || other::class != this::class) return false
        
        other as RdProblemsViewProjectModelItem
        
        if (itemId != other.itemId) return false
        if (title != other.title) return false
        if (presentableText != other.presentableText) return false
        if (subsystem != other.subsystem) return false
        if (attentionKind != other.attentionKind) return false
        // Lists compare element by element, so the order of actions matters and each action's own
        // equals decides the result.
        if (actions != other.actions) return false
        if (`class` != other.`class`) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Int.hashCode is the value itself, so an itemId of 2 contributes 2, which is then
        // multiplied by 31 six more times as the later fields are added.
        __r = __r*31 + itemId.hashCode()
        __r = __r*31 + title.hashCode()
        __r = __r*31 + presentableText.hashCode()
        __r = __r*31 + subsystem.hashCode()
        __r = __r*31 + attentionKind.hashCode()
        __r = __r*31 + actions.hashCode()
        // A null `class` adds 0; each step multiplies by 31 before adding the next field.
        __r = __r*31 + if (`class` != null) `class`.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdProblemsViewProjectModelItem (")
        printer.indent {
            print("itemId = "); itemId.print(printer); println()
            print("title = "); title.print(printer); println()
            print("presentableText = "); presentableText.print(printer); println()
            print("subsystem = "); subsystem.print(printer); println()
            print("attentionKind = "); attentionKind.print(printer); println()
            print("actions = "); actions.print(printer); println()
            // The label is the property's own name, class.
            print("class = "); `class`.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * singleLine makes the indented output of print come out on one line.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}

/*
 * Carries one problems-view entry that adds a file path to the inherited title, presentable text,
 * subsystem, attention kind, actions and optional class, and moves it across the rd protocol. The
 * companion marshaller writes the inherited fields in a fixed order and appends filePath last.
 * read consumes them in exactly that order before calling the constructor, which takes filePath
 * first. equals, hashCode and print all cover the same seven fields, so equal items also hash and
 * print alike.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdProblemsViewBlueprintItem (
    val filePath: String,
    title: String,
    presentableText: String,
    subsystem: String,
    attentionKind: RdProblemsViewItemAttentionKind,
    actions: List<RdProblemsViewActionBase>,
    class_: String?
) : RdProblemsViewItemBase(title, presentableText, subsystem, attentionKind, actions, class_) {
    //companion
    
    companion object : IMarshaller<RdProblemsViewBlueprintItem> {
        override val _type: KClass<RdProblemsViewBlueprintItem> = RdProblemsViewBlueprintItem::class
        /**
         * Builds a new RdId from a constant on every access; keep the value unchanged so this type
         * keeps reporting the same identifier.
         */
        override val id: RdId get() = RdId(-6989586391764578264L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProblemsViewBlueprintItem  {
            val title = buffer.readString()
            val presentableText = buffer.readString()
            val subsystem = buffer.readString()
            val attentionKind = buffer.readEnum<RdProblemsViewItemAttentionKind>()
            // Each action is read polymorphically, so its concrete subtype comes from the stream;
            // the cast narrows it to the base type the constructor expects.
            val actions = buffer.readList { ctx.serializers.readPolymorphic(ctx, buffer, RdProblemsViewActionBase) as RdProblemsViewActionBase }
            // A null marker yields null here; otherwise a string follows and is read.
            val `class` = buffer.readNullable { buffer.readString() }
            // filePath comes after every inherited field on the wire, matching write, even though
            // the constructor lists it first; moving it in only one of read or write misaligns
            // every later value.
            val filePath = buffer.readString()
            return RdProblemsViewBlueprintItem(filePath, title, presentableText, subsystem, attentionKind, actions, `class`)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProblemsViewBlueprintItem)  {
            buffer.writeString(value.title)
            buffer.writeString(value.presentableText)
            buffer.writeString(value.subsystem)
            // The enum goes out as its ordinal and readEnum maps it back by position, so
            // reordering the enum's constants changes what already-encoded values decode to.
            buffer.writeInt(value.attentionKind.ordinal)
            buffer.writeList(value.actions) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v) }
            buffer.writeNullable(value.`class`) { buffer.writeString(it) }
            buffer.writeString(value.filePath)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Requires the exact same runtime class, so an instance of another subclass with matching
        // fields is never equal.
        if (other == null || other::class != this::class) return false
        
        other as RdProblemsViewBlueprintItem
        
        if (filePath != other.filePath) return false
        if (title != other.title) return false
        if (presentableText != other.presentableText) return false
        if (subsystem != other.subsystem) return false
        if (attentionKind != other.attentionKind) return false
        if (actions != other.actions) return false
        if (`class` != other.`class`) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Each step multiplies the running value by 31 and adds the next field's hash; for two
        // fields a then b this gives 31*hash(a)+hash(b). A null class contributes 0, since
        // Kotlin's hashCode on a null reference returns 0.
        __r = __r*31 + filePath.hashCode()
        __r = __r*31 + title.hashCode()
        __r = __r*31 + presentableText.hashCode()
        __r = __r*31 + subsystem.hashCode()
        __r = __r*31 + attentionKind.hashCode()
        __r = __r*31 + actions.hashCode()
        __r = __r*31 + `class`.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdProblemsViewBlueprintItem (")
        printer.indent {
            print("filePath = "); filePath.print(printer); println()
            print("title = "); title.print(printer); println()
            print("presentableText = "); presentableText.print(printer); println()
            print("subsystem = "); subsystem.print(printer); println()
            print("attentionKind = "); attentionKind.print(printer); println()
            print("actions = "); actions.print(printer); println()
            print("class = "); `class`.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * Renders through a single-line PrettyPrinter, so the indented layout that print produces is
     * collapsed onto one line.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}

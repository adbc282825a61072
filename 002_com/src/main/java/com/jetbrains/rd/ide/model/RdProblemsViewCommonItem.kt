/*
 * Carries a problems-view entry whose only data are the title, presentable text, subsystem,
 * attention kind, actions and optional class passed up to RdProblemsViewToolsetItem, and moves it
 * across the rd protocol. The companion marshaller writes these six fields in a fixed order and
 * reads them back in the same order to rebuild the item. equals, hashCode and print cover the same
 * six fields, so equal items also hash and print alike.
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

class RdProblemsViewCommonItem (
    title: String,
    presentableText: String,
    subsystem: String,
    attentionKind: RdProblemsViewItemAttentionKind,
    actions: List<RdProblemsViewActionBase>,
    class_: String?
) : RdProblemsViewToolsetItem(title, presentableText, subsystem, attentionKind, actions, class_) {
    //companion
    
    companion object : IMarshaller<RdProblemsViewCommonItem> {
        override val _type: KClass<RdProblemsViewCommonItem> = RdProblemsViewCommonItem::class
        /**
         * Builds a new RdId from a constant on each access; this value differs from the one used
         * by RdProblemsViewBlueprintItem's marshaller.
         */
        override val id: RdId get() = RdId(-8547715324700897540L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProblemsViewCommonItem  {
            val title = buffer.readString()
            val presentableText = buffer.readString()
            val subsystem = buffer.readString()
            // Reads back the ordinal that write stores with writeInt, so the enum's constant order
            // decides which value each number becomes.
            val attentionKind = buffer.readEnum<RdProblemsViewItemAttentionKind>()
            val actions = buffer.readList { ctx.serializers.readPolymorphic(ctx, buffer, RdProblemsViewActionBase) as RdProblemsViewActionBase }
            // Last field on the wire: a null marker gives null, otherwise a string follows.
            val `class` = buffer.readNullable { buffer.readString() }
            return RdProblemsViewCommonItem(title, presentableText, subsystem, attentionKind, actions, `class`)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProblemsViewCommonItem)  {
            buffer.writeString(value.title)
            buffer.writeString(value.presentableText)
            buffer.writeString(value.subsystem)
            buffer.writeInt(value.attentionKind.ordinal)
            buffer.writeList(value.actions) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v) }
            // Ends the record; read stops after this same field, so any field added here must also
            // be read at the matching position.
            buffer.writeNullable(value.`class`) { buffer.writeString(it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Exact class comparison: an object of any other class never compares equal, even if every
        // field matches.
        if (other == null || other::class != this::class) return false
        
        other as RdProblemsViewCommonItem
        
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
        // Folds the fields in declaration order as running*31 + fieldHash, starting from 0; a null
        // class adds 0 because hashCode on a null reference returns 0.
        var __r = 0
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
        printer.println("RdProblemsViewCommonItem (")
        printer.indent {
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
     * Uses a single-line PrettyPrinter, so the multi-line form from print comes out on one line.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}

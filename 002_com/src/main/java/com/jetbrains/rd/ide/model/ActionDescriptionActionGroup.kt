/*
 * Describes a named action group that holds an ordered list of child action descriptions, plus an
 * optional icon and a visibility flag. The companion marshaller writes the fields in declaration
 * order and reads them back in that same order. Children are marshalled polymorphically, so a
 * group can hold any ActionDescriptionBaseModel subtype, including further groups. Equality and
 * hashing use every field. toString renders the same pretty-printed form on a single line.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.print
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * The isVisible default only helps Kotlin callers; read always passes the value taken from the
 * wire.
 */
class ActionDescriptionActionGroup (
    val actionId : String,
    val name : String,
    val description : String,
    val icon : IconModel?,
    val subItems : List<ActionDescriptionBaseModel>,
    val isVisible : Boolean = true
) : ActionDescriptionBaseModel() {
    //companion
    
    companion object : IMarshaller<ActionDescriptionActionGroup> {
        override val _type: KClass<ActionDescriptionActionGroup> = ActionDescriptionActionGroup::class
        override val id: RdId get() = RdId(6687721068730191830)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ActionDescriptionActionGroup  {
            // Read order is three strings, a nullable icon, the child list and then the boolean,
            // matching write step for step; this order defines the wire layout.
            val actionId = buffer.readString()
            val name = buffer.readString()
            val description = buffer.readString()
            val icon = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, IconModel.Companion) as IconModel }
            // Each child is read through the polymorphic serializers, so nested groups are read
            // recursively through this same marshaller.
            val subItems = buffer.readList { ctx.serializers.readPolymorphic(ctx, buffer, ActionDescriptionBaseModel.Companion) as ActionDescriptionBaseModel }
            val isVisible = buffer.readBool()
            return ActionDescriptionActionGroup(actionId, name, description, icon, subItems, isVisible)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ActionDescriptionActionGroup)  {
            buffer.writeString(value.actionId)
            buffer.writeString(value.name)
            buffer.writeString(value.description)
            buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            // Each child goes through writePolymorphic so that read can rebuild the right subtype
            // for every element.
            buffer.writeList(value.subItems) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v) }
            buffer.writeBool(value.isVisible)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class is compared, so only another ActionDescriptionActionGroup can be equal.
        if (other == null || other::class != this::class) return false
        
        other as ActionDescriptionActionGroup
        
        if (actionId != other.actionId) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (icon != other.icon) return false
        // List equality compares children pairwise in order, so nested groups are compared
        // recursively and reordered children count as different.
        if (subItems != other.subItems) return false
        if (isVisible != other.isVisible) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        // Each field is folded in as __r*31 + hash; if actionId and name hashed to 1 and 2, __r
        // would be (0*31+1)*31+2 = 33 after two steps.
        var __r = 0
        __r = __r*31 + actionId.hashCode()
        __r = __r*31 + name.hashCode()
        __r = __r*31 + description.hashCode()
        // A null icon adds 0, which keeps this consistent with equals, where two null icons are
        // equal.
        __r = __r*31 + if (icon != null) icon.hashCode() else 0
        __r = __r*31 + subItems.hashCode()
        __r = __r*31 + isVisible.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("ActionDescriptionActionGroup (")
        printer.indent {
            print("actionId = "); actionId.print(printer); println()
            print("name = "); name.print(printer); println()
            print("description = "); description.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("subItems = "); subItems.print(printer); println()
            print("isVisible = "); isVisible.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * Uses a single-line printer so the output of print fits on one line.
     */
    override fun toString(): String {
        val printer = PrettyPrinter()
        printer.singleLine()
        print(printer)
        return printer.toString()
    }
}

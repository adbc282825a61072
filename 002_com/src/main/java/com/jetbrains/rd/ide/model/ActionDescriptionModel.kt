/*
 * Holds an action's id, name, description, optional icon and default shortcut text as one
 * immutable value, and gives a companion marshaller that moves those fields to and from an rd
 * buffer. The marshaller's read must take the fields in exactly the order write puts them: three
 * strings, a nullable polymorphic icon, then the shortcut string. equals and hashCode cover all
 * five fields. print draws a multi-line tree, and toString reuses print to give a single line.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class ActionDescriptionModel (
    val actionId: String,
    val name: String,
    val description: String,
    val icon: IconModel?,
    val defaultShortcutText: String
) : ActionDescriptionBaseModel()
{
    companion object : IMarshaller<ActionDescriptionModel> {
        override val _type: KClass<ActionDescriptionModel> = ActionDescriptionModel::class
        /**
         * The getter makes a new RdId holding the same fixed value on every access, rather than
         * storing one instance.
         */
        override val id: RdId get() = RdId(-9077043241286744362)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ActionDescriptionModel  {
            // All four text fields are plain strings, so if two reads were swapped here the values
            // would land in the wrong fields with no error.
            val actionId = buffer.readString()
            val name = buffer.readString()
            val description = buffer.readString()
            // the icon is serialized polymorphically, so its concrete type comes from the stream
            val icon = buffer.readNullable { ctx.serializers.readPolymorphic<IconModel>(ctx, buffer, IconModel) }
            val defaultShortcutText = buffer.readString()
            return ActionDescriptionModel(actionId, name, description, icon, defaultShortcutText)
        }
        
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ActionDescriptionModel)  {
            buffer.writeString(value.actionId)
            buffer.writeString(value.name)
            buffer.writeString(value.description)
            // A null icon goes through writeNullable with no polymorphic payload. Otherwise
            // writePolymorphic writes the icon with its runtime type, which the read side relies
            // on to rebuild the right IconModel subtype.
            buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeString(value.defaultShortcutText)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // The exact class check, not an is-check, means a subclass instance never equals this one
        // even when all fields match, so equals stays symmetric.
        if (other == null || other::class != this::class) return false
        
        other as ActionDescriptionModel
        
        if (actionId != other.actionId) return false
        if (name != other.name) return false
        if (description != other.description) return false
        // Two null icons count as equal. Otherwise the icon's own equals decides.
        if (icon != other.icon) return false
        if (defaultShortcutText != other.defaultShortcutText) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Fields are folded with a multiplier of 31 in the same order equals checks them, and a
        // null icon adds 0, so values that are equal always hash alike.
        var __r = 0
        __r = __r*31 + actionId.hashCode()
        __r = __r*31 + name.hashCode()
        __r = __r*31 + description.hashCode()
        __r = __r*31 + if (icon != null) icon.hashCode() else 0
        __r = __r*31 + defaultShortcutText.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ActionDescriptionModel (")
        printer.indent {
            print("actionId = "); actionId.print(printer); println()
            print("name = "); name.print(printer); println()
            print("description = "); description.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("defaultShortcutText = "); defaultShortcutText.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * The singleLine printer collapses the indented output of print into one line.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}

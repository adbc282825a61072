/*
 * Describes a property-editor item shown as an action link: it adds link text, an action id and a
 * hide-on-click flag to the five fields it inherits from RdEditPropertyItem. The companion
 * marshaller writes the rd id first, then the inherited fields, then the three link fields. read
 * must consume them in exactly that order before it reattaches the id. print shows the eight
 * values for display, and deepClone builds a new instance from them.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

@Suppress("EXPERIMENTAL_API_USAGE","EXPERIMENTAL_UNSIGNED_LITERALS","PackageDirectoryMismatch","UnusedImport","unused","LocalVariableName","CanBeVal","PropertyName","EnumEntryName","ClassName","ObjectPropertyName","UnnecessaryVariable","SpellCheckingInspection")
class RdEditPropertyItemActionLink (
    val text: String,
    val actionId: String,
    val hideOnClick: Boolean,
    id: String?,
    title: String,
    binding: RdEditPropertyBinding?,
    tooltipText: String?,
    showTooltipIcon: Boolean
) : RdEditPropertyItem(
    id,
    title,
    binding,
    tooltipText,
    showTooltipIcon
)
 {
    
    /**
     * Serializer for this type. write and read form a pair: any field added, removed or reordered
     * in one must change the same way in the other, or every later value in the buffer is misread.
     */
    companion object : IMarshaller<RdEditPropertyItemActionLink> {
        override val _type: KClass<RdEditPropertyItemActionLink> = RdEditPropertyItemActionLink::class
        /**
         * Fixed identifier reported for this type. The getter builds a new RdId on each access,
         * always from the same constant.
         */
        override val id: RdId get() = RdId(-4313405467188669401L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertyItemActionLink  {
            // The rd id is read first because write emits value.rdid before any field. It is
            // reattached to the result with withId.
            val _id = RdId.read(buffer)
            val id = buffer.readNullable { buffer.readString() }
            val title = buffer.readString()
            // The binding is restored through the polymorphic serializers in ctx, so the concrete
            // subclass that writePolymorphic wrote comes back. The cast narrows it to the base
            // type.
            val binding = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, RdEditPropertyBinding) as RdEditPropertyBinding }
            val tooltipText = buffer.readNullable { buffer.readString() }
            val showTooltipIcon = buffer.readBool()
            // The subclass fields follow the five inherited ones. For example, text "Open",
            // actionId "a" and hideOnClick true arrive as two strings and then one boolean,
            // matching the last three writes.
            val text = buffer.readString()
            val actionId = buffer.readString()
            val hideOnClick = buffer.readBool()
            // withId gives the new object the id read above. The cast narrows withId's wider
            // return type back to this class.
            return RdEditPropertyItemActionLink(text, actionId, hideOnClick, id, title, binding, tooltipText, showTooltipIcon).withId(_id) as RdEditPropertyItemActionLink
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertyItemActionLink)  {
            value.rdid.write(buffer)
            // Nullable values go through writeNullable so that readNullable can tell whether a
            // value follows. With id and binding both null, the stream is: rdid, id marker, title,
            // binding marker, tooltip marker or string, flag, text, actionId, flag.
            buffer.writeNullable(value.id) { buffer.writeString(it) }
            buffer.writeString(value.title)
            buffer.writeNullable(value.binding) { ctx.serializers.writePolymorphic(ctx, buffer, it as RdEditPropertyBinding) }
            buffer.writeNullable(value.tooltipText) { buffer.writeString(it) }
            buffer.writeBool(value.showTooltipIcon)
            buffer.writeString(value.text)
            buffer.writeString(value.actionId)
            buffer.writeBool(value.hideOnClick)
        }
        
    }
    //methods
    override fun print(printer: PrettyPrinter)  {
        // Lists the link's own fields before the inherited ones, which is the reverse of the wire
        // order.
        printer.println("RdEditPropertyItemActionLink (")
        printer.indent {
            print("text = "); text.print(printer); println()
            print("actionId = "); actionId.print(printer); println()
            print("hideOnClick = "); hideOnClick.print(printer); println()
            print("id = "); id.print(printer); println()
            print("title = "); title.print(printer); println()
            print("binding = "); binding.print(printer); println()
            print("tooltipText = "); tooltipText.print(printer); println()
            print("showTooltipIcon = "); showTooltipIcon.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdEditPropertyItemActionLink   {
        // Builds a new instance from the current values in constructor order. The values are
        // passed as they are, and withId is not called, so no rd id is set here.
        return RdEditPropertyItemActionLink(
            text,
            actionId,
            hideOnClick,
            id,
            title,
            binding,
            tooltipText,
            showTooltipIcon
        )
    }
}

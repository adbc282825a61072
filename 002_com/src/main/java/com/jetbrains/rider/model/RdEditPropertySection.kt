/*
 * Groups a list of property-editor items under an optional title and optional binding, so the
 * items can travel over the rd protocol as one unit. The companion writes the rdid, title, item
 * list and binding, and read restores them in the same order. Each item is handled
 * polymorphically, so mixed item subtypes survive the round trip. The items list is registered as
 * a bindable child so that item properties bind along with the section.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdEditPropertySection(
    val title: String?,
    val items: List<RdEditPropertyItem>,
    val binding: RdEditPropertyBinding?
) : RdBindableBase() {
    //companion

    companion object : IMarshaller<RdEditPropertySection> {
        override val _type: KClass<RdEditPropertySection> = RdEditPropertySection::class

        override val id: RdId get() = RdId(-2118434954022672895L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertySection {
            // Base properties:
            val _id = RdId.read(buffer)
            // Extensions:
            val title = buffer.readNullable { buffer.readString() }
            // Each list element is read through the polymorphic serializers, so every item comes
            // back as the concrete subtype it was written as. An empty list reads as an empty
            // list.
            val items = buffer.readList { ctx.serializers.readPolymorphic<RdEditPropertyItem>(ctx, buffer, RdEditPropertyItem) }
            // Binding comes after the items here, the reverse of its position in item types, and
            // must stay in step with write.
            val binding = buffer.readNullable { ctx.serializers.readPolymorphic<RdEditPropertyBinding>(ctx, buffer, RdEditPropertyBinding) }
            // Create RdEditPropertySection with buffer-constructor
            return RdEditPropertySection(
                title,
                items,
                binding
            ).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertySection) {
            // Base property:
            value.rdid.write(buffer)
            // Extensions
            buffer.writeNullable(value.title) { buffer.writeString(it) }
            // Each element is written with its type tag, which readPolymorphic uses to choose the
            // right marshaller on the other side.
            buffer.writeList(value.items) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v) }
            buffer.writeNullable(value.binding) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
        }
    }

    

    /**
     * Items are cloned deeply, but the binding reference is shared with the original.
     */
    override fun deepClone(): RdEditPropertySection = RdEditPropertySection(
        title,
        items.deepClonePolymorphic(),
        binding
    )

    //constructor
    init {
        // Adding the list as a bindable child makes each item, and any reactive property it holds,
        // bind when the section binds.
        bindableChildren.add("items" to items)
    }

    //methods
    override fun print(printer: PrettyPrinter) {
        printer.println("RdEditPropertySection (")
        printer.indent {
            print("title = "); title.print(printer); println()
            print("items = "); items.print(printer); println()
            print("binding = "); binding.print(printer); println()
        }
        printer.print(")")
    }
}

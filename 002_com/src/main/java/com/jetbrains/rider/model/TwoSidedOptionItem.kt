/*
 * Models an option made of two child options, while keeping the enabled, visible and indent state
 * it inherits from SimpleOption. The companion marshaller writes the rd id, both optional
 * properties, the indent and then each child polymorphically. read consumes them in the same order
 * and reattaches the id with withId. The init block registers both children as bindable children
 * under their field names, and deepClone rebuilds the item from cloned children and properties.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Private because callers outside this class must not pass in properties; read and deepClone
 * supply existing ones, and the public constructor creates fresh ones.
 */
class TwoSidedOptionItem private constructor(
    val leftItem: SimpleOption,
    val rightItem: SimpleOption,
    _enabled: RdOptionalProperty<Boolean>,
    _visible: RdOptionalProperty<Boolean>,
    indent: Int
) : SimpleOption(_enabled, _visible, indent) {

    companion object : IMarshaller<TwoSidedOptionItem> {
        override val _type: KClass<TwoSidedOptionItem> = TwoSidedOptionItem::class
        override val id: RdId get() = RdId(4899565435572890748L)

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TwoSidedOptionItem {
            // The id is read first but only attached after construction, so the rebuilt item keeps
            // the identity it had on the writing side.
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _visible = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val indent = buffer.readInt()
            // The serializers choose the concrete class from the type information in the stream,
            // so each child may be any registered SimpleOption subtype.
            val leftItem = ctx.serializers.readPolymorphic(ctx, buffer, SimpleOption) as SimpleOption
            val rightItem = ctx.serializers.readPolymorphic(ctx, buffer, SimpleOption) as SimpleOption
            return TwoSidedOptionItem(leftItem, rightItem, _enabled, _visible, indent).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TwoSidedOptionItem) {
            // Mirrors read field for field; changing the order, or adding a field on one side
            // only, breaks decoding of everything after it.
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            buffer.writeInt(value.indent)
            ctx.serializers.writePolymorphic(ctx, buffer, value.leftItem)
            ctx.serializers.writePolymorphic(ctx, buffer, value.rightItem)
        }
    }

    /**
     * Starts with enabled and visible holding no value until something sets them.
     */
    constructor(leftItem: SimpleOption, rightItem: SimpleOption, indent: Int) : this(
        leftItem,
        rightItem,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool), indent
    )

    override fun print(printer: PrettyPrinter) {
        printer.println("TwoSidedOptionItem (")
        printer.indent {
            print("leftItem = "); leftItem.print(printer); println()
            print("rightItem = "); rightItem.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("visible = "); _visible.print(printer); println()
            // the option's own indent, not the printer's
            print("indent = "); this@TwoSidedOptionItem.indent.print(printer); println()
        }
        printer.print(")")
    }

    /**
     * Runs after the SimpleOption constructor, so both children are appended to bindableChildren
     * after anything the superclass added.
     */
    init {
        bindableChildren.add("leftItem" to leftItem)
        bindableChildren.add("rightItem" to rightItem)
    }

    /**
     * Each child and property is cloned through deepClonePolymorphic, and the copy is built
     * without withId, so it does not carry this item's rd id.
     */
    override fun deepClone(): TwoSidedOptionItem {
        return TwoSidedOptionItem(leftItem.deepClonePolymorphic(), rightItem.deepClonePolymorphic(), _enabled.deepClonePolymorphic(), _visible.deepClonePolymorphic(), indent)
    }
}

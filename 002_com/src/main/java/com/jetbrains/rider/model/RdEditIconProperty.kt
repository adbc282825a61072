/*
 * Models an icon-picker item that extends RdEditPropertyItem with a list of existing choices, an
 * optional initial choice, allowed extensions and a reactive, nullable RdIconProperty value. The
 * companion marshaller writes the rd id first. It then writes the inherited fields, then this
 * class's plain fields, and finally the property state. Read consumes them in exactly that order,
 * so any change to one side must be made to the other. The public constructor creates a fresh
 * property holding null. The private one wraps an existing property and is used by read and
 * deepClone. Either way the property is registered as a bindable child named "value".
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdEditIconProperty : RdEditPropertyItem {
    
    companion object : IMarshaller<RdEditIconProperty> {
        override val _type: KClass<RdEditIconProperty> = RdEditIconProperty::class
        override val id: RdId get() = RdId(-7351336055253457827)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditIconProperty  {
            // The id read here is reattached through withId on the last line, so the rebuilt item
            // keeps the sender's identity.
            val _id = RdId.read(buffer)
            val id = buffer.readNullable{ buffer.readString() }
            val title = buffer.readString()
            // The binding is polymorphic. The registered serializers pick the concrete subtype
            // from the stream, and the cast narrows it back to RdEditPropertyBinding.
            val binding = buffer.readNullable{ ctx.serializers.readPolymorphic(ctx, buffer, RdEditPropertyBinding) as RdEditPropertyBinding }
            val tooltipText = buffer.readNullable{ buffer.readString() }
            val showTooltipIcon = buffer.readBool()
            val existing = buffer.readList { buffer.readString() }
            val initial = buffer.readNullable{ buffer.readString() }
            val allowedExtensions = buffer.readList { buffer.readString() }
            // Property state is read last with the same nullable polymorphic serializer that
            // created it, matching the final step of write.
            val _value = RdProperty.read(ctx, buffer, __RdIconPropertyNullableSerializer)
            // Arguments follow the private constructor's order, with this class's fields before
            // the inherited ones. That differs from the wire order above.
            return RdEditIconProperty(existing,initial,allowedExtensions,_value,id,title,binding,tooltipText,showTooltipIcon).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditIconProperty)  {
            // The write order must stay identical to the read order. The order is rd id, id,
            // title, binding, tooltip text, tooltip flag, existing, initial, allowed extensions,
            // then the property.
            value.rdid.write(buffer)
            buffer.writeNullable(value.id) { buffer.writeString(it) }
            buffer.writeString(value.title)
            buffer.writeNullable(value.binding) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeNullable(value.tooltipText) { buffer.writeString(it) }
            buffer.writeBool(value.showTooltipIcon)
            buffer.writeList(value.existing) { v -> buffer.writeString(v) }
            buffer.writeNullable(value.initial) { buffer.writeString(it) }
            buffer.writeList(value.allowedExtensions) { v -> buffer.writeString(v) }
            RdProperty.write(ctx, buffer, value._value)
        }
        
        /**
         * The AbstractPolymorphic wrapper allows RdIconProperty subtypes, and nullable() lets the
         * property hold null. The property instances in both constructor paths and in read use
         * this serializer.
         */
        private val __RdIconPropertyNullableSerializer: ISerializer<RdIconProperty?> = AbstractPolymorphic(RdIconProperty).nullable()
        
    }
    val existing : List<String>
    val initial : String?
    val allowedExtensions : List<String>
    private val _value : RdProperty<RdIconProperty?>
    /**
     * Callers get the reactive IProperty view, while the RdProperty stays private to the
     * marshaller, print and deepClone.
     */
    val value : IProperty<RdIconProperty?> get() = _value
    
    private constructor(
        existing: List<String>,
        initial: String?,
        allowedExtensions: List<String>,
        value: RdProperty<RdIconProperty?>,
        id: String?,
        title: String,
        binding: RdEditPropertyBinding?,
        tooltipText: String?,
        showTooltipIcon: Boolean
    ) : super(id,title,binding,tooltipText,showTooltipIcon) {
        this.existing = existing
        this.initial = initial
        this.allowedExtensions = allowedExtensions
        this._value = value
        _value.optimizeNested = true
        // Registering the property as a bindable child lets it be bound together with this item.
        // The "value" key names it among the children.
        bindableChildren.add("value" to _value)
    }
    
    constructor(
        existing: List<String>,
        initial: String?,
        allowedExtensions: List<String>,
        id: String?,
        title: String,
        binding: RdEditPropertyBinding?,
        tooltipText: String?,
        showTooltipIcon: Boolean
    ) : this(
        existing,
        initial,
        allowedExtensions,
        RdProperty<RdIconProperty?>(null, __RdIconPropertyNullableSerializer),
        id,
        title,
        binding,
        tooltipText,
        showTooltipIcon
    )
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdEditIconProperty (")
        printer.indent {
            print("existing = "); existing.print(printer); println()
            print("initial = "); initial.print(printer); println()
            print("allowedExtensions = "); allowedExtensions.print(printer); println()
            // The RdProperty itself is printed here, not only its current value.
            print("value = "); _value.print(printer); println()
            print("id = "); id.print(printer); println()
            print("title = "); title.print(printer); println()
            print("binding = "); binding.print(printer); println()
            print("tooltipText = "); tooltipText.print(printer); println()
            print("showTooltipIcon = "); showTooltipIcon.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * The copy reuses the same existing, allowedExtensions and binding references. Only the
     * property is deep-cloned polymorphically. No withId is applied, so the copy does not carry
     * this item's rd id.
     */
    override fun deepClone(): RdEditIconProperty   {
        return RdEditIconProperty(
            existing,
            initial,
            allowedExtensions,
            _value.deepClonePolymorphic(),
            id,
            title,
            binding,
            tooltipText,
            showTooltipIcon
        )
    }
}

/*
 * Models an edit-property item holding an editable text value plus a chooseFolder flag, and
 * serializes it through its companion marshaller. On the wire the inherited fields come first
 * (rdid, nullable id, title, nullable polymorphic binding, nullable tooltip text, tooltip-icon
 * flag), then initialValue, the value property and chooseFolder. read must follow write field for
 * field and ends by restoring the rdid with withId. Only the value property can change after
 * construction; init registers it as a bindable child named "value".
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
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * The private constructor takes a ready property and serves read and deepClone. The public
 * secondary constructor supplies a new RdOptionalProperty built with the string marshaller.
 */
class RdEditPropertyItemTextBoxWithBrowseButton private constructor(
    val initialValue: String,
    _value: RdOptionalProperty<String>,
    val chooseFolder: Boolean,
    id: String?,
    title: String,
    binding: RdEditPropertyBinding?,
    tooltipText: String?,
    showTooltipIcon: Boolean
) : RdEditPropertyItem(id, title, binding, tooltipText, showTooltipIcon)  {
    //companion
    
    companion object : IMarshaller<RdEditPropertyItemTextBoxWithBrowseButton> {
        override val _type: KClass<RdEditPropertyItemTextBoxWithBrowseButton> = RdEditPropertyItemTextBoxWithBrowseButton::class
        override val id: RdId get() = RdId(-9196537523490083767)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertyItemTextBoxWithBrowseButton  {
            // The rdid is read before anything else, mirroring the first write, and is attached to
            // the result last.
            val id = RdId.read(buffer)
            // The trailing underscore keeps this nullable item id apart from the RdId held in id.
            val id_ = buffer.readNullable { buffer.readString() }
            val title = buffer.readString()
            // A present binding is read via the context's polymorphic serializers, because the
            // concrete binding type is only known from the data.
            val binding = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, RdEditPropertyBinding) as RdEditPropertyBinding }
            val tooltipText = buffer.readNullable { buffer.readString() }
            val showTooltipIcon = buffer.readBool()
            val initialValue = buffer.readString()
            // The property's contents are read with the same string marshaller that a new property
            // is given.
            val _value = RdOptionalProperty.read(ctx, buffer, __StringSerializer)
            // chooseFolder is the last field written, so it is also read last.
            val chooseFolder = buffer.readBool()
            return RdEditPropertyItemTextBoxWithBrowseButton(initialValue, _value, chooseFolder, id_, title, binding, tooltipText, showTooltipIcon).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertyItemTextBoxWithBrowseButton)  {
            // Each field is written in the exact sequence read expects. Reordering here without
            // changing read would shift every later field.
            value.rdid.write(buffer)
            buffer.writeNullable(value.id) { buffer.writeString(it) }
            buffer.writeString(value.title)
            buffer.writeNullable(value.binding) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeNullable(value.tooltipText) { buffer.writeString(it) }
            buffer.writeBool(value.showTooltipIcon)
            buffer.writeString(value.initialValue)
            RdOptionalProperty.write(ctx, buffer, value._value)
            buffer.writeBool(value.chooseFolder)
        }
        
        //fields
        private val __StringSerializer = FrameworkMarshallers.String
    }
    //fields
    private val _value: RdOptionalProperty<String> = _value
    /**
     * Hands out the property itself, typed only as IOptProperty.
     */
    val value: IOptProperty<String> get() = _value

    //initializer
    init {
        _value.optimizeNested = true
        // The property is registered under "value" so it is bound as a child of this item.
        bindableChildren.add("value" to _value)
    }
    
    
    //secondary constructor
    constructor(
        initialValue: String,
        chooseFolder: Boolean,
        id: String?,
        title: String,
        binding: RdEditPropertyBinding?,
        tooltipText: String?,
        showTooltipIcon: Boolean
    ) : this(
        initialValue,
        RdOptionalProperty<String>(__StringSerializer),
        chooseFolder,
        id,
        title,
        binding,
        tooltipText,
        showTooltipIcon
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdEditPropertyItemTextBoxWithBrowseButton (")
        printer.indent {
            print("initialValue = "); initialValue.print(printer); println()
            print("value = "); _value.print(printer); println()
            // The printed order puts this type's fields before the inherited ones, which differs
            // from the order on the wire.
            print("chooseFolder = "); chooseFolder.print(printer); println()
            print("id = "); id.print(printer); println()
            print("title = "); title.print(printer); println()
            print("binding = "); binding.print(printer); println()
            print("tooltipText = "); tooltipText.print(printer); println()
            print("showTooltipIcon = "); showTooltipIcon.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdEditPropertyItemTextBoxWithBrowseButton   {
        // The clone receives its own deep copy of _value. The binding is passed on as the same
        // reference rather than copied.
        return RdEditPropertyItemTextBoxWithBrowseButton(
            initialValue,
            _value.deepClonePolymorphic(),
            chooseFolder,
            id,
            title,
            binding,
            tooltipText,
            showTooltipIcon
        )
    }
}

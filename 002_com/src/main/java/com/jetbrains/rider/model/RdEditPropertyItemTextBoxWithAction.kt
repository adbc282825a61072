/*
 * Models an edit-property item that pairs an editable text value with an action, given by an
 * action id and its label, and serializes it through its companion marshaller. write emits the
 * inherited item fields first (rdid, id, title, binding, tooltip text, tooltip-icon flag) and then
 * this type's own fields. read consumes them in exactly that order and rebuilds the item with the
 * original rdid. The live text sits in an RdOptionalProperty that the init block registers as a
 * bindable child named "value"; every other field is fixed at construction.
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
 * read and deepClone use this private constructor to pass in an existing property. Other callers
 * use the public secondary constructor, which creates a fresh empty property with the string
 * marshaller.
 */
class RdEditPropertyItemTextBoxWithAction private constructor(
    val initialValue: String,
    _value: RdOptionalProperty<String>,
    val actionId: String,
    val actionText: String,
    id: String?,
    title: String,
    binding: RdEditPropertyBinding?,
    tooltipText: String?,
    showTooltipIcon: Boolean
) : RdEditPropertyItem(id, title, binding, tooltipText, showTooltipIcon)  {
    //companion
    
    companion object : IMarshaller<RdEditPropertyItemTextBoxWithAction> {
        override val _type: KClass<RdEditPropertyItemTextBoxWithAction> = RdEditPropertyItemTextBoxWithAction::class
        override val id: RdId get() = RdId(-2130580698475711005)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertyItemTextBoxWithAction  {
            // The rdid is the first value on the wire, matching the first write in write. It is
            // read first but applied last, through withId on the constructed item.
            val id = RdId.read(buffer)
            // The name is id_ because id already holds the RdId. This is the nullable item id
            // handed to the base class.
            val id_ = buffer.readNullable { buffer.readString() }
            val title = buffer.readString()
            // The binding is polymorphic, so a present value is read through the context's
            // serializer registry and then cast to RdEditPropertyBinding.
            val binding = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, RdEditPropertyBinding) as RdEditPropertyBinding }
            val tooltipText = buffer.readNullable { buffer.readString() }
            val showTooltipIcon = buffer.readBool()
            val initialValue = buffer.readString()
            // The property is read with the same string marshaller that the secondary constructor
            // uses for a new property, so a written item reads back with matching value types.
            val _value = RdOptionalProperty.read(ctx, buffer, __StringSerializer)
            val actionId = buffer.readString()
            val actionText = buffer.readString()
            return RdEditPropertyItemTextBoxWithAction(initialValue, _value, actionId, actionText, id_, title, binding, tooltipText, showTooltipIcon).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertyItemTextBoxWithAction)  {
            value.rdid.write(buffer)
            buffer.writeNullable(value.id) { buffer.writeString(it) }
            buffer.writeString(value.title)
            buffer.writeNullable(value.binding) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeNullable(value.tooltipText) { buffer.writeString(it) }
            buffer.writeBool(value.showTooltipIcon)
            buffer.writeString(value.initialValue)
            // Fields carry no tags and are read purely by position, so any change to the order of
            // these writes must be mirrored in read.
            RdOptionalProperty.write(ctx, buffer, value._value)
            buffer.writeString(value.actionId)
            buffer.writeString(value.actionText)
        }
        
        //fields
        private val __StringSerializer = FrameworkMarshallers.String
    }
    //fields
    private val _value: RdOptionalProperty<String> = _value
    /**
     * Returns the same property object, but typed only as IOptProperty.
     */
    val value: IOptProperty<String> get() = _value

    //initializer
    init {
        _value.optimizeNested = true
        // Registering the property under the name "value" makes it part of this item's bindable
        // children, so it is bound along with the item.
        bindableChildren.add("value" to _value)
    }
    
    
    //secondary constructor
    constructor(
        initialValue: String,
        actionId: String,
        actionText: String,
        id: String?,
        title: String,
        binding: RdEditPropertyBinding?,
        tooltipText: String?,
        showTooltipIcon: Boolean
    ) : this(
        initialValue,
        RdOptionalProperty<String>(__StringSerializer),
        actionId,
        actionText,
        id,
        title,
        binding,
        tooltipText,
        showTooltipIcon
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Printing lists this type's fields before the inherited ones, the reverse of the order
        // used on the wire.
        printer.println("RdEditPropertyItemTextBoxWithAction (")
        printer.indent {
            print("initialValue = "); initialValue.print(printer); println()
            print("value = "); _value.print(printer); println()
            print("actionId = "); actionId.print(printer); println()
            print("actionText = "); actionText.print(printer); println()
            print("id = "); id.print(printer); println()
            print("title = "); title.print(printer); println()
            print("binding = "); binding.print(printer); println()
            print("tooltipText = "); tooltipText.print(printer); println()
            print("showTooltipIcon = "); showTooltipIcon.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdEditPropertyItemTextBoxWithAction   {
        // Only _value is deep-cloned, so the copy gets its own property. The binding and the
        // strings are passed on as the same references.
        return RdEditPropertyItemTextBoxWithAction(
            initialValue,
            _value.deepClonePolymorphic(),
            actionId,
            actionText,
            id,
            title,
            binding,
            tooltipText,
            showTooltipIcon
        )
    }
}

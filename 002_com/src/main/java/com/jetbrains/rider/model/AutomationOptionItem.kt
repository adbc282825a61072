/*
 * Describes one option item whose payload is a polymorphic view model, layered on the inherited
 * enabled, visible and indent state. The marshaller writes the RdId first, then the two optional
 * Boolean properties, the indent and finally the automation, and read restores them in that same
 * order before reattaching the id with withId. Callers use the public constructor, which creates
 * fresh unset properties, while read and deepClone share the private one.
 */
package com.jetbrains.rider.model

import com.jetbrains.ide.model.popups.ProtoViewModel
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

class AutomationOptionItem : SimpleOption {
    companion object : IMarshaller<AutomationOptionItem> {
        override val _type: KClass<AutomationOptionItem> = AutomationOptionItem::class
        override val id: RdId get() = RdId(-8125467181467737518L)
        
        @Suppress("DEPRECATION")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AutomationOptionItem  {
            // The id comes first because write emits rdid first; the instance is built afterwards
            // and only then given this id.
            val _id = RdId.read(buffer)
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _visible = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val indent = buffer.readInt()
            // Read polymorphically because the field is declared as ProtoViewModel while the
            // concrete subtype is whatever writePolymorphic recorded.
            val automation = ctx.serializers.readPolymorphic<ProtoViewModel>(ctx, buffer, ProtoViewModel)
            return AutomationOptionItem(automation, _enabled, _visible, indent).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AutomationOptionItem)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value.`_enabled`)
            RdOptionalProperty.write(ctx, buffer, value.`_visible`)
            buffer.writeInt(value.indent)
            ctx.serializers.writePolymorphic(ctx, buffer, value.automation)
        }
        
        
    }
    //fields
    val automation : ProtoViewModel
    
    //secondary constructor
    private constructor(
        automation: ProtoViewModel,
        _enabled: RdOptionalProperty<Boolean>,
        _visible: RdOptionalProperty<Boolean>,
        indent: Int
    ) : super(_enabled,_visible,indent) {
        this.automation = automation
        // Registers automation in bindableChildren under the name "automation", so it is handled
        // along with the item's other bindable children.
        bindableChildren.add("automation" to automation)
    }
    
    //constructor
    constructor(
        automation: ProtoViewModel,
        indent: Int
    ) : this(
        automation,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        indent
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("AutomationOptionItem (")
        printer.indent {
            print("automation = "); automation.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("visible = "); _visible.print(printer); println()
            // The qualified this is needed because the printer is the receiver inside the indent
            // block, so a bare indent would not name this item's field.
            print("indent = "); this@AutomationOptionItem.indent.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): AutomationOptionItem   {
        // The copy uses the private constructor with cloned automation and properties and the same
        // indent, but without withId, so it does not take over this instance's rdid.
        return AutomationOptionItem(
            automation.deepClonePolymorphic(),
            _enabled.deepClonePolymorphic(),
            _visible.deepClonePolymorphic(),
            indent
        )
    }
}

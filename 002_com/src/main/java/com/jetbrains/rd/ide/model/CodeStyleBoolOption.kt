/*
 * Models a boolean code style option for the rd protocol, adding one optional Boolean property to
 * the fields of CodeStyleOptionBase. The companion object is the marshaller: write emits the rd
 * id, the base fields and then the value in one fixed order, and read consumes them in that same
 * order and reattaches the rd id with withId. The public constructor creates empty optional
 * properties and a tooltip property holding null, while the private one takes properties already
 * read or cloned. The value property is listed as a bindable child at construction, and print and
 * deepClone cover it along with the inherited fields.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import com.jetbrains.rider.model.Severity
import kotlin.reflect.KClass

class CodeStyleBoolOption private constructor(
    private val _value: RdOptionalProperty<Boolean>,
    id: Int,
    description: String,
    severity: Severity?,
    _isEnabled: RdOptionalProperty<Boolean>,
    _isHighlighted: RdOptionalProperty<Boolean>,
    _tooltip: RdProperty<RichTextModel?>
) : CodeStyleOptionBase(id, description, severity, _isEnabled, _isHighlighted, _tooltip) {
    //companion
    
    companion object : IMarshaller<CodeStyleBoolOption> {
        override val _type: KClass<CodeStyleBoolOption> = CodeStyleBoolOption::class
        /**
         * Both peers must use this same constant for the type; the getter builds a new RdId on
         * each access.
         */
        override val id: RdId get() = RdId(4726943154309049296)
        
        @Suppress("LocalVariableName")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeStyleBoolOption {
            // Fields must be read in exactly the order write emits them, since a change on one
            // side only would shift every later read; this first item is the protocol id, applied
            // to the new object by withId.
            val _id = RdId.read(buffer)
            val id: Int = buffer.readInt()
            val description: String = buffer.readString()
            // A nullable marker comes first and Severity.read runs only when a value is present,
            // mirroring writeNullable in write.
            val severity: Severity? = buffer.readNullable { Severity.read(ctx, buffer) }
            val _isEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _isHighlighted = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _tooltip = RdProperty.read(ctx, buffer, __RichTextModelNullableSerializer)
            // The subclass value comes after all base fields on the wire, even though the private
            // constructor takes it as its first argument.
            val _value = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            return CodeStyleBoolOption(_value, id, description, severity, _isEnabled, _isHighlighted, _tooltip).withId(_id)
        }
        
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeStyleBoolOption)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.id)
            buffer.writeString(value.description)
            buffer.writeNullable(value.severity) { Severity.write(ctx, buffer, it) }
            RdOptionalProperty.write(ctx, buffer, value._isEnabled)
            RdOptionalProperty.write(ctx, buffer, value._isHighlighted)
            RdProperty.write(ctx, buffer, value._tooltip)
            RdOptionalProperty.write(ctx, buffer, value._value)
        }
        
        /**
         * Wraps the RichTextModel marshaller so the tooltip can hold null; both read and the
         * public constructor use it.
         */
        private val __RichTextModelNullableSerializer = RichTextModel.nullable()
    }
    //fields
    val value: IOptProperty<Boolean> get() = _value
    //initializer
    init {
        _value.optimizeNested = true
    }
    
    init {
        // Adds _value to bindableChildren under the name "value", which is also the label print
        // uses for it.
        bindableChildren.add("value" to _value)
    }
    
    //secondary constructor
    constructor(id: Int, description: String, severity: Severity?): this(
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool) ,         id, 
        description, 
        severity, 
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool) ,         RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool) ,         RdProperty<RichTextModel?>(null, __RichTextModelNullableSerializer))
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("CodeStyleBoolOption (")
        printer.indent {
            print("value = "); _value.print(printer); println()
            print("id = "); id.print(printer); println()
            print("description = "); description.print(printer); println()
            print("severity = "); severity.print(printer); println()
            print("isEnabled = "); _isEnabled.print(printer); println()
            print("isHighlighted = "); _isHighlighted.print(printer); println()
            print("tooltip = "); _tooltip.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): CodeStyleBoolOption   {
        // Each property is cloned into a new instance, while id and description are passed as they
        // are; no withId call is made, so the clone does not get this object's rd id here.
        return CodeStyleBoolOption(
            _value.deepClonePolymorphic(),
            id,
            description,
            severity.deepClonePolymorphic(),
            _isEnabled.deepClonePolymorphic(),
            _isHighlighted.deepClonePolymorphic(),
            _tooltip.deepClonePolymorphic()
        )
    }
}

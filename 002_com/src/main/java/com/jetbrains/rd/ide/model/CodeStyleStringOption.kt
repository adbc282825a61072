/*
 * Describes a code style option holding a single string value, layered on CodeStyleOptionBase and
 * sent over the rd protocol. Its companion object serializes the RdId, the base fields and then
 * the string property. It restores them in that same sequence, handing them to the private
 * constructor. Callers create options with the three-argument constructor, which starts with unset
 * flags, an unset value and a null tooltip, and the init block registers the value for binding.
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

class CodeStyleStringOption private constructor(
    private val _value: RdOptionalProperty<String>,
    id: Int,
    description: String,
    severity: Severity?,
    _isEnabled: RdOptionalProperty<Boolean>,
    _isHighlighted: RdOptionalProperty<Boolean>,
    _tooltip: RdProperty<RichTextModel?>
) : CodeStyleOptionBase(id, description, severity, _isEnabled, _isHighlighted, _tooltip) {
    /**
     * Because the companion implements IMarshaller, the class name doubles as the marshaller for
     * this option type.
     */
    companion object : IMarshaller<CodeStyleStringOption> {
        override val _type: KClass<CodeStyleStringOption> = CodeStyleStringOption::class
        override val id: RdId get() = RdId(5129449011164669815)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeStyleStringOption  {
            // This read order must mirror write exactly. The base fields come first and the string
            // value last, although the constructor takes the value first.
            val _id = RdId.read(buffer)
            val id = buffer.readInt()
            val description = buffer.readString()
            // A null severity is written behind a nullable marker, so readNullable yields null in
            // that case.
            val severity = buffer.readNullable { Severity.read(ctx, buffer) }
            val _isEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _isHighlighted = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _tooltip = RdProperty.read(ctx, buffer, __RichTextModelNullableSerializer)
            // The value uses the framework's String marshaller, while both flags use Bool.
            val _value = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            // The RdId read at the start is attached to the rebuilt option with withId.
            return CodeStyleStringOption(_value, id, description, severity, _isEnabled, _isHighlighted, _tooltip).withId(_id) as CodeStyleStringOption
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeStyleStringOption) {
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
         * One nullable RichTextModel serializer is reused for reading, writing and constructing
         * the tooltip property.
         */
        private val __RichTextModelNullableSerializer = RichTextModel.nullable()
    }
    //fields
    val value: IOptProperty<String> get() = _value
    //initializer
    init {
        // optimizeNested is switched on only for this string property, and the ordered collection
        // option leaves it untouched. It is set before the property joins bindableChildren.
        _value.optimizeNested = true
        // Adding the value to bindableChildren under "value" makes it bind along with the option.
        bindableChildren.add("value" to _value)
    }
    //secondary constructor
    constructor(
        id: Int,
        description: String,
        severity: Severity?
    ) : this(
        RdOptionalProperty(FrameworkMarshallers.String),
        id,
        description,
        severity,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdProperty(null, __RichTextModelNullableSerializer)
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Output lists value before the base fields, unlike the serialized layout.
        printer.println("CodeStyleStringOption (")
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
    override fun deepClone(): CodeStyleStringOption   {
        // The copy is made from deep-cloned properties plus the plain id and description. Only
        // read attaches an RdId, so the clone gets none here.
        return CodeStyleStringOption(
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

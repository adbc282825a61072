/*
 * Describes a code style option whose value is an OrderedCollection, built on CodeStyleOptionBase
 * and carried over the rd protocol. The companion object acts as its marshaller. write emits the
 * RdId, then the base fields, and the value property last. read consumes them in that same order
 * and rebuilds the object through the private constructor. The public secondary constructor leaves
 * both flags and the value unset and the tooltip null, while print and deepClone walk all seven
 * fields.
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

class CodeStyleOrderedCollectionOption private constructor(
    private val _value: RdOptionalProperty<OrderedCollection>,
    id: Int,
    description: String,
    severity: Severity?,
    _isEnabled: RdOptionalProperty<Boolean>,
    _isHighlighted: RdOptionalProperty<Boolean>,
    _tooltip: RdProperty<RichTextModel?>
) : CodeStyleOptionBase(id, description, severity, _isEnabled, _isHighlighted, _tooltip) {
    /**
     * The companion itself is the IMarshaller, so the class name can be passed wherever a
     * marshaller is expected, the same way OrderedCollection is passed as the value's marshaller
     * in read.
     */
    companion object : IMarshaller<CodeStyleOrderedCollectionOption> {
        override val _type: KClass<CodeStyleOrderedCollectionOption> = CodeStyleOrderedCollectionOption::class
        override val id: RdId get() = RdId(-3077764738880987377)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeStyleOrderedCollectionOption  {
            // Fields are read in exactly the order write emits them. The value comes last on the
            // wire even though it is the first constructor argument, so reordering either side
            // breaks decoding of every field after the change.
            val _id = RdId.read(buffer)
            val id = buffer.readInt()
            val description = buffer.readString()
            val severity = buffer.readNullable { Severity.read(ctx, buffer) }
            val _isEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _isHighlighted = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _tooltip = RdProperty.read(ctx, buffer, __RichTextModelNullableSerializer)
            val _value = RdOptionalProperty.read(ctx, buffer, OrderedCollection)
            // withId attaches the RdId read from the stream to the newly built object.
            return CodeStyleOrderedCollectionOption(_value, id, description, severity, _isEnabled, _isHighlighted, _tooltip).withId(_id) as CodeStyleOrderedCollectionOption
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeStyleOrderedCollectionOption) {
            value.rdid.write(buffer)
            buffer.writeInt(value.id)
            buffer.writeString(value.description)
            // Severity may be null, so it is written through writeNullable and read back with
            // readNullable.
            buffer.writeNullable(value.severity) { Severity.write(ctx, buffer, it) }
            RdOptionalProperty.write(ctx, buffer, value._isEnabled)
            RdOptionalProperty.write(ctx, buffer, value._isHighlighted)
            RdProperty.write(ctx, buffer, value._tooltip)
            RdOptionalProperty.write(ctx, buffer, value._value)
        }
        
        /**
         * The serializer for the nullable tooltip is shared by read and by the secondary
         * constructor.
         */
        private val __RichTextModelNullableSerializer = RichTextModel.nullable()
    }
    //fields
    val value: IOptProperty<OrderedCollection> get() = _value
    //initializer
    init {
        // Registers the value property as a bindable child under the name "value", so it is bound
        // together with this option.
        bindableChildren.add("value" to _value)
    }
    //secondary constructor
    constructor(
        id: Int,
        description: String,
        severity: Severity?
    ) : this(
        RdOptionalProperty(OrderedCollection),
        id,
        description,
        severity,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdProperty(null, __RichTextModelNullableSerializer)
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Value is printed first and the base fields after it, an order that differs from the wire
        // order used by read and write.
        printer.println("CodeStyleOrderedCollectionOption (")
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
    override fun deepClone(): CodeStyleOrderedCollectionOption   {
        // Builds a fresh instance through the private constructor from cloned properties. id and
        // description are an Int and a String and are passed as they are. No RdId is attached
        // here, unlike in read.
        return CodeStyleOrderedCollectionOption(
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

/*
 * Describes one code style option whose value is a set of flags chosen from a fixed list of
 * allowed enum values. The companion marshaller writes the fields in a fixed order: the rd id,
 * then the fields shared with CodeStyleOptionBase, then this class's reactive value and the
 * allowed values. The public constructor starts the reactive state empty, and the init block
 * registers the value property as a bindable child. deepClone and print cover the same fields.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import com.jetbrains.rider.model.EnumWithValue
import com.jetbrains.rider.model.Severity
import kotlin.reflect.KClass

/**
 * Code style option whose value is a combination of flags taken from [possibleValues].
 */
class CodeStyleFlaggedEnumOption private constructor(
    private val _value: RdOptionalProperty<FlaggedEnumOptionValue>,
    val possibleValues: List<EnumWithValue>,
    id: Int,
    description: String,
    severity: Severity?,
    _isEnabled: RdOptionalProperty<Boolean>,
    _isHighlighted: RdOptionalProperty<Boolean>,
    _tooltip: RdProperty<RichTextModel?>
) : CodeStyleOptionBase(id, description, severity, _isEnabled, _isHighlighted, _tooltip)
{
    /**
     * Serves as the marshaller for this type, looked up by the RdId below; the getter builds a new
     * RdId object on every access.
     */
    companion object : IMarshaller<CodeStyleFlaggedEnumOption> {
        override val _type: KClass<CodeStyleFlaggedEnumOption> = CodeStyleFlaggedEnumOption::class
        override val id: RdId get() = RdId(-8603778137912840225)

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeStyleFlaggedEnumOption  {
            // The read order must match write field for field, or every later field is misread;
            // the rd id comes first and is reattached by withId at the end.
            val _id = RdId.read(buffer)
            val id = buffer.readInt()
            val description = buffer.readString()
            // readNullable first reads a presence flag, so a null severity costs only that flag.
            val severity = buffer.readNullable { Severity.read(ctx, buffer) }
            val _isEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _isHighlighted = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _tooltip = RdProperty.read(ctx, buffer, __RichTextModelNullableSerializer)
            // Fields specific to this class follow the shared base fields, which use the same
            // order as in CodeStyleGroupOption.
            val _value = RdOptionalProperty.read(ctx, buffer, FlaggedEnumOptionValue)
            val possibleValues = buffer.readList { EnumWithValue.read(ctx, buffer) }
            return CodeStyleFlaggedEnumOption(_value, possibleValues, id, description, severity, _isEnabled, _isHighlighted, _tooltip).withId(_id)
        }

        @Suppress("UNCHECKED_CAST")
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer,
                value: CodeStyleFlaggedEnumOption) {
            // Writing rdid lets the receiving side restore the same identity through withId in
            // read.
            value.rdid.write(buffer)
            buffer.writeInt(value.id)
            buffer.writeString(value.description)
            buffer.writeNullable(value.severity) { severity -> Severity.write(ctx, buffer, severity) }
            RdOptionalProperty.write(ctx, buffer, value._isEnabled)
            RdOptionalProperty.write(ctx, buffer, value._isHighlighted)
            RdProperty.write(ctx, buffer, value._tooltip)
            RdOptionalProperty.write(ctx, buffer, value._value)
            buffer.writeList(value.possibleValues) { v -> EnumWithValue.write(ctx, buffer, v) }
        }

        /**
         * Kept in the companion so the secondary constructor can build a tooltip property with a
         * null initial value before any instance exists.
         */
        private val __RichTextModelNullableSerializer = RichTextModel.nullable()
    }

    /**
     * Callers get a read-only IOptProperty view, while the mutable RdOptionalProperty stays
     * private.
     */
    val value: IOptProperty<FlaggedEnumOptionValue> get() = _value

    //constructor
    init {
        // Registering under the name "value" makes the property take part when this option is
        // bound; without it, the value would stay outside the parent's binding.
        bindableChildren.add("value" to _value)
    }

    /**
     * Callers pass only static data; value, isEnabled and isHighlighted start with no value and
     * tooltip starts as null.
     */
    constructor(
        possibleValues: List<EnumWithValue>,
        id: Int,
        description: String,
        severity: Severity?
    ) : this(
        RdOptionalProperty<FlaggedEnumOptionValue>(FlaggedEnumOptionValue),
        possibleValues,
        id,
        description,
        severity,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdProperty<RichTextModel?>(null, __RichTextModelNullableSerializer)
    )

    /**
     * Each reactive property is cloned, so the copy has its own unbound state; possibleValues
     * passes the same list reference.
     */
    override fun deepClone(): CodeStyleFlaggedEnumOption   {
        return CodeStyleFlaggedEnumOption(
            _value.deepClonePolymorphic(),
            possibleValues,
            id,
            description,
            severity.deepClonePolymorphic(),
            _isEnabled.deepClonePolymorphic(),
            _isHighlighted.deepClonePolymorphic(),
            _tooltip.deepClonePolymorphic()
        )
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The printed order puts value and possibleValues first, which differs from the wire order
        // in write.
        printer.println("CodeStyleFlaggedEnumOption (")
        printer.indent {
            print("value = "); _value.print(printer); println()
            print("possibleValues = "); possibleValues.print(printer); println()
            print("id = "); id.print(printer); println()
            print("description = "); description.print(printer); println()
            print("severity = "); severity.print(printer); println()
            print("isEnabled = "); _isEnabled.print(printer); println()
            print("isHighlighted = "); _isHighlighted.print(printer); println()
            print("tooltip = "); _tooltip.print(printer); println()
        }
        printer.print(")")
    }
}

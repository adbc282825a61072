/*
 * Describes a numeric code style option shared over the rd protocol. It extends the common option
 * fields with a reactive optional Int value and fixed min and max bounds. The companion object
 * writes the base fields first and this class's own fields last, and read rebuilds the object
 * through the private constructor in that same order. New instances come from the public
 * constructor with empty properties, while read and deepClone pass in existing ones. When the
 * object binds, the value property binds with it under the key "value".
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.ISerializer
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

/**
 * The private constructor takes ready-made properties so read and deepClone can reuse or copy
 * them. min and max are plain Ints kept beside value, and nothing in this class checks value
 * against them.
 */
class CodeStyleNumericOption private constructor(
    private val _value: RdOptionalProperty<Int>,
    val min: Int,
    val max: Int,
    id: Int,
    description: String,
    severity: Severity?,
    _isEnabled: RdOptionalProperty<Boolean>,
    _isHighlighted: RdOptionalProperty<Boolean>,
    _tooltip: RdProperty<RichTextModel?>
) : CodeStyleOptionBase(id, description, severity, _isEnabled, _isHighlighted, _tooltip) {
    //constructor
    constructor(min: Int, max: Int, id: Int, description: String, severity: Severity?) : this(
        RdOptionalProperty(FrameworkMarshallers.Int),
        min,
        max,
        id,
        description,
        severity,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdProperty<RichTextModel?>(null, __RichTextModelNullableSerializer)
    )

    //companion

    companion object : IMarshaller<CodeStyleNumericOption> {
        override val _type: KClass<CodeStyleNumericOption> = CodeStyleNumericOption::class

        private val __RichTextModelNullableSerializer: ISerializer<RichTextModel?> = RichTextModel.nullable()

        // Fixed type id that the framework writes so both peers can tell this subtype apart on the
        // wire.
        override val id: RdId get() = RdId(7521860897849778289L)

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeStyleNumericOption {
            // Fields are read in exactly the order write emits them: rdid, base fields, then
            // value, min and max. Changing one side without the other shifts every later field.
            val _id = RdId.read(buffer)
            val id = buffer.readInt()
            val description = buffer.readString()
            val severity = buffer.readNullable { Severity.read(ctx, buffer) }
            val _isEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _isHighlighted = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _tooltip = RdProperty.read(ctx, buffer, __RichTextModelNullableSerializer)
            val _value = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val min = buffer.readInt()
            val max = buffer.readInt()
            // withId restores the protocol id that was read first, so the rebuilt object keeps the
            // identity of the object that was written.
            return CodeStyleNumericOption(_value, min, max, id, description, severity, _isEnabled, _isHighlighted, _tooltip).withId(_id) as CodeStyleNumericOption
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeStyleNumericOption) {
            value.rdid.write(buffer)
            buffer.writeInt(value.id)
            buffer.writeString(value.description)
            buffer.writeNullable(value.severity) { Severity.write(ctx, buffer, it) }
            RdOptionalProperty.write(ctx, buffer, value._isEnabled)
            RdOptionalProperty.write(ctx, buffer, value._isHighlighted)
            RdProperty.write(ctx, buffer, value._tooltip)
            // This class's own fields come after all base fields, which lets
            // CodeStyleOptionBase.readUnknownInstance parse the shared prefix of a subtype it does
            // not know.
            RdOptionalProperty.write(ctx, buffer, value._value)
            buffer.writeInt(value.min)
            buffer.writeInt(value.max)
        }
    }


    //property
    val value: IOptProperty<Int>
        get() = _value
    //initializer
    init {
        _value.optimizeNested = true
        // The base class init runs first, so the value entry is registered after severity,
        // isEnabled, isHighlighted and tooltip.
        bindableChildren.add("value" to _value)
    }

    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("CodeStyleNumericOption (")
        printer.indent {
            // Prints value first, unlike the wire order, where value follows the base fields.
            print("value = "); _value.print(printer); println()
            print("min = "); min.print(printer); println()
            print("max = "); max.print(printer); println()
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
    override fun deepClone(): CodeStyleNumericOption {
        // The properties and severity are copied through deepClonePolymorphic, while the Ints and
        // the String are immutable and passed as they are.
        return CodeStyleNumericOption(
            _value.deepClonePolymorphic(),
            min,
            max,
            id,
            description,
            severity.deepClonePolymorphic(),
            _isEnabled.deepClonePolymorphic(),
            _isHighlighted.deepClonePolymorphic(),
            _tooltip.deepClonePolymorphic()
        )
    }
}

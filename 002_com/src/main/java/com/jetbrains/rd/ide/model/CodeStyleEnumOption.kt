/*
 * Models a code style option whose value is an Int chosen from a list of EnumWithValue entries,
 * built on CodeStyleOptionBase. The companion object marshals it: write emits the rd id, the base
 * fields, the optional Int value and then the list of possible values, and read takes them back in
 * that order before attaching the rd id with withId. The value is a reactive optional property
 * listed as a bindable child, while possibleValues is a plain immutable field fixed at
 * construction. The public constructor supplies empty optional properties and a tooltip holding
 * null, and the private one receives the parts produced by read or deepClone.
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

class CodeStyleEnumOption private constructor(
    private val _value: RdOptionalProperty<Int>,
    val possibleValues: List<EnumWithValue>,
    id: Int,
    description: String,
    severity: Severity?,
    _isEnabled: RdOptionalProperty<Boolean>,
    _isHighlighted: RdOptionalProperty<Boolean>,
    _tooltip: RdProperty<RichTextModel?>
) : CodeStyleOptionBase(id, description, severity, _isEnabled, _isHighlighted, _tooltip) {
    //companion
    
    companion object : IMarshaller<CodeStyleEnumOption> {
        override val _type: KClass<CodeStyleEnumOption> = CodeStyleEnumOption::class
        /**
         * Both peers must agree on this constant for the type; a new RdId is created on each
         * access.
         */
        override val id: RdId get() = RdId(4727021786247682215)
        
        @Suppress("LocalVariableName")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeStyleEnumOption {
            // Order must match write field for field, since a mismatch on either side shifts every
            // later value; the leading rd id is applied to the result through withId.
            val _id = RdId.read(buffer)
            val id: Int = buffer.readInt()
            val description: String = buffer.readString()
            val severity: Severity? = buffer.readNullable { Severity.read(ctx, buffer) }
            val _isEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _isHighlighted = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _tooltip = RdProperty.read(ctx, buffer, __RichTextModelNullableSerializer)
            // The Int value follows all base fields and the list comes last, so both are read only
            // after the inherited state has been consumed.
            val _value = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            // readList reads EnumWithValue entries until it has built the whole list; an empty
            // list is valid and gives an option with no listed choices.
            val possibleValues = buffer.readList { EnumWithValue.read(ctx, buffer) }
            return CodeStyleEnumOption(_value, possibleValues, id, description, severity, _isEnabled, _isHighlighted, _tooltip).withId(_id)
        }
        
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeStyleEnumOption)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.id)
            buffer.writeString(value.description)
            buffer.writeNullable(value.severity) { Severity.write(ctx, buffer, it) }
            RdOptionalProperty.write(ctx, buffer, value._isEnabled)
            RdOptionalProperty.write(ctx, buffer, value._isHighlighted)
            RdProperty.write(ctx, buffer, value._tooltip)
            RdOptionalProperty.write(ctx, buffer, value._value)
            // The list is written after the value to match the order read expects; writeList
            // records its size before the entries.
            buffer.writeList(value.possibleValues) { v -> EnumWithValue.write(ctx, buffer, v) }
        }
        
        /**
         * Nullable wrapper of the RichTextModel marshaller, shared by read and the public
         * constructor so the tooltip may be null.
         */
        private val __RichTextModelNullableSerializer = RichTextModel.nullable()
    }
    //fields
    val value: IOptProperty<Int> get() = _value
    //initializer
    init {
        _value.optimizeNested = true
    }
    
    init {
        // Only _value is added to bindableChildren; possibleValues is not a property, so it is not
        // registered.
        bindableChildren.add("value" to _value)
    }
    
    //secondary constructor
    constructor(possibleValues: List<EnumWithValue>, id: Int, description: String, severity: Severity?): this(
        RdOptionalProperty<Int>(FrameworkMarshallers.Int) ,         possibleValues,         id, 
        description, 
        severity, 
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool) ,         RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool) ,         RdProperty<RichTextModel?>(null, __RichTextModelNullableSerializer))
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("CodeStyleEnumOption (")
        printer.indent {
            print("value = "); _value.print(printer); println()
            // possibleValues is printed after value, while the inherited fields follow in the same
            // order as in the boolean option.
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
    //deepClone
    override fun deepClone(): CodeStyleEnumOption   {
        // The reactive properties and severity are cloned, but the same possibleValues list
        // instance is passed on, so the clone and the source share it; no withId call is made, so
        // the clone does not take this object's rd id here.
        return CodeStyleEnumOption(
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
}
